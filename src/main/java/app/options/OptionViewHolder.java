/*
 * Keeps the adapter that created it and the binding whose root TextView is the row's view;
 * onBindViewHolder reads the items and selection through that adapter.
 */
package app.options;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import databinding.NavBarItemBinding;

public final class OptionViewHolder extends RecyclerView.ViewHolder {
    public final OptionListAdapter adapter;
    public final NavBarItemBinding binding;

    public OptionViewHolder(OptionListAdapter optionListAdapter, NavBarItemBinding binding) {
        super((TextView) binding.root);
        adapter = optionListAdapter;

        this.binding = binding;
    }
}
