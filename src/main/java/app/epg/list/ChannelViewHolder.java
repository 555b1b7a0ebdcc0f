/*
 * Holds one channel row for ChannelAdapter: the row binding and a back reference to the adapter,
 * with the binding's root layout used as the holder's item view.
 */
package app.epg.list;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.itemviews.ChannelItemBinding;

public final class ChannelViewHolder extends RecyclerView.ViewHolder {

    public final ChannelAdapter adapter;
    public final ChannelItemBinding binding;

    public ChannelViewHolder(ChannelAdapter channelAdapter, ChannelItemBinding channelRowBinding) {
        super((ConstraintLayout) channelRowBinding.rootLayout);
        this.adapter = channelAdapter;
        this.binding = channelRowBinding;
    }
}
