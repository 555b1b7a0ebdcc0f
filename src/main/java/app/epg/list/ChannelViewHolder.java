package app.epg.list;

import androidx.constraintlayout.widget.ConstraintLayout;

import bindings.ChannelRowBinding;

import recycler.ItemViewHolder;

/**
 * Keeps the adapter and row binding for binding code. The root view is the binding's target
 * layout.
 */
public final class ChannelViewHolder extends ItemViewHolder {

    public final ChannelAdapter adapter;
    public final ChannelRowBinding binding;

    public ChannelViewHolder(ChannelAdapter channelAdapter, ChannelRowBinding channelRowBinding) {
        super((ConstraintLayout) channelRowBinding.target);
        this.adapter = channelAdapter;
        this.binding = channelRowBinding;
    }
}
