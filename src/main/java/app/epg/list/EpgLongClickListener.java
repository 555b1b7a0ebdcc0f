package app.epg.list;

import android.view.View;

public final class EpgLongClickListener implements View.OnLongClickListener {

    public final ChannelViewHolder2 holder;

    public EpgLongClickListener(ChannelViewHolder2 channelViewHolder2) {
        this.holder = channelViewHolder2;
    }

    /**
     * A long press expands the row and consumes the event, so no click is delivered after it.
     */
    @Override
    public final boolean onLongClick(View view) {
        this.holder.bind();
        return true;
    }
}
