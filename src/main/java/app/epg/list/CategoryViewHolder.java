/*
 * Holds one category row: the binding with its root, background and title views, and the owning
 * adapter, whose selection and text-size state onBindViewHolder reads through it.
 */
package app.epg.list;

import app.codec.MediaHolder;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {

    public final CategoryAdapter adapter;
    public final MediaHolder binding;

    public CategoryViewHolder(CategoryAdapter categoryAdapter, MediaHolder mediaHolder) {
        super((ConstraintLayout) mediaHolder.target);
        this.adapter = categoryAdapter;
        this.binding = mediaHolder;
    }
}
