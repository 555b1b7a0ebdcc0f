package gallery;

import android.widget.FrameLayout;

import databinding.CardItemBinding;

import v1.W_2;

public final class ItemViewHolder extends W_2 {

    /**
     * Kept so binding can read adapter state, such as the selection and readIds, through the
     * holder.
     */
    public final MediaItemAdapter adapter;
    public final CardItemBinding binding;

    public ItemViewHolder(MediaItemAdapter adapter, CardItemBinding binding) {
        super((FrameLayout) binding.root);
        this.adapter = adapter;
        this.binding = binding;
    }
}
