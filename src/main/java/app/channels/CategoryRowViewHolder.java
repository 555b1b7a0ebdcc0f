package app.channels;

import app.codec.MediaHolder;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import v1.W_2;

public final class CategoryRowViewHolder extends W_2 {

    public final CategoryAdapter adapter;
    public final MediaHolder binding;

    public CategoryRowViewHolder(CategoryAdapter adapter, MediaHolder binding) {
        super((LinearLayout) binding.root);
        this.adapter = adapter;
        this.binding = binding;

        ((LinearLayout) this.binding.root).getContext();
        // horizontal row of channels
        LinearLayoutManager lm = new LinearLayoutManager(0);

        // Each row gets its own layout manager, since one layout manager can serve only one
        // RecyclerView.
        RecyclerView view = (RecyclerView) this.binding.itemsList;
        view.i0(lm);
    }
}
