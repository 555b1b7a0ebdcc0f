package app.channels;

import android.view.View;

import ge.tvg.domain.model.Channel;

public final class ChannelLongClickListener implements View.OnLongClickListener {
    public final ChannelAdapter adapter;
    public final Channel channel;

    public ChannelLongClickListener(ChannelAdapter adapter, Channel channel) {
        super();
        this.adapter = adapter;
        this.channel = channel;
    }

    /**
     * Reports the long click, then toggles the favorite, for the same channel. Returning true
     * consumes the event, so no plain click follows.
     */
    @Override
    public final boolean onLongClick(View view) {
        this.adapter.onChannelLongClick.d(this.channel);
        ChannelAdapter adapter = this.adapter;
        adapter.onFavoriteToggle.d(this.channel);
        return true;
    }
}
