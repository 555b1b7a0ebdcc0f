package app.options;

import android.widget.TextView;

import databinding.NavBarItemBinding;

import v1.W_2;

public final class OptionViewHolder extends W_2 {
    public final OptionListAdapter adapter;
    public final NavBarItemBinding binding;

    /**
     * The binding's root TextView becomes the holder's item view, so the root must be a TextView.
     */
    public OptionViewHolder(OptionListAdapter optionListAdapter, NavBarItemBinding binding) {
        super((TextView) binding.root);
        adapter = optionListAdapter;

        this.binding = binding;
    }
}
