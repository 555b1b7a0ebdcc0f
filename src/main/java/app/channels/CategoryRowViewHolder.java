/*
 * Holds one category row: the binding's target layout becomes the item view, and at construction
 * the binding's source list gets a horizontal layout manager that is not reversed.
 */
package app.channels;

import androidx.recyclerview.widget.RecyclerView;

import app.codec.MediaHolder;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;


public final class CategoryRowViewHolder extends RecyclerView.ViewHolder {

    public final CategoryAdapter adapter;
    public final MediaHolder binding;

    public CategoryRowViewHolder(CategoryAdapter adapter, MediaHolder binding) {
        super((LinearLayout) binding.target);
        this.adapter = adapter;
        this.binding = binding;

        // horizontal row of channels
        LinearLayoutManager lm = new LinearLayoutManager(((LinearLayout) this.binding.target).getContext(), LinearLayoutManager.HORIZONTAL, false);

        RecyclerView view = (RecyclerView) this.binding.source;
        view.setLayoutManager(lm);
    }
}
