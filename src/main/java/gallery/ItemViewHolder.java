/*
 * Pairs one card's view binding with the adapter that created it, so bind code can read the
 * adapter's shared state. The binding's root FrameLayout becomes the holder's item view.
 */
package gallery;

import android.widget.FrameLayout;

import databinding.CardItemBinding;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {

    public final MediaItemAdapter adapter;
    public final CardItemBinding binding;

    public ItemViewHolder(MediaItemAdapter adapter, CardItemBinding binding) {
        super((FrameLayout) binding.root);
        this.adapter = adapter;
        this.binding = binding;
    }
}
