/*
 * Turns a long press on a channel card into two adapter callbacks with the same channel: first
 * onChannelLongClick, then onFavoriteToggle.
 */
package app.channels;

import ge.tvg.domain.model.Channel;

import android.view.View;


public final class ChannelLongClickListener implements View.OnLongClickListener {
    public final ChannelAdapter adapter;
    public final Channel channel;

    public ChannelLongClickListener(ChannelAdapter adapter, Channel channel) {
        super();
        this.adapter = adapter;
        this.channel = channel;
    }

    @Override
    public final boolean onLongClick(View view) {
        this.adapter.onChannelLongClick.invoke(this.channel);
        ChannelAdapter adapter = this.adapter;
        adapter.onFavoriteToggle.invoke(this.channel);
        // Returning true marks the long press as consumed.
        return true;
    }
}
