package app.epg.list;

import data.model.WeatherDay;

import android.view.View;

import ge.tvg.domain.model.Channel;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * One click listener serves several adapters, and type picks the cast and the action: 0 category,
 * 1 EPG channel, 2 EPG entry, 3 app.channel list.
 */
public final class EpgClickListener implements View.OnClickListener {

    public final int type;

    public final int position;

    public final RecyclerView.Adapter<?> adapter;

    /**
     * Constructor for the EPG channel list, so the type is always 1.
     */
    public EpgClickListener(int position, ChannelAdapter channelAdapter) {
        this.type = 1;
        this.position = position;
        this.adapter = channelAdapter;
    }

    public EpgClickListener(RecyclerView.Adapter<?> itemAdapter, int position, int type) {
        this.type = type;
        this.adapter = itemAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.type;
        RecyclerView.Adapter<?> itemAdapter = this.adapter;
        int clickedPosition = this.position;
        switch (kind) {
            case 0:
                CategoryAdapter categoryAdapter = (CategoryAdapter) itemAdapter;
                categoryAdapter.selectedIndex = clickedPosition;
                categoryAdapter.presenter.invoke();
                categoryAdapter.notifyDataSetChanged();
                break;
            case 1:
                ChannelAdapter channelAdapter = (ChannelAdapter) itemAdapter;
                int focusedIndex = channelAdapter.focusedIndex;
                // A click on the already focused channel counts as a repeat click.
                if (clickedPosition == focusedIndex) {
                    // This must compare against the old focused index, so it runs before
                    // focusedIndex is overwritten.
                    channelAdapter.repeatClicks++;
                } else {
                    channelAdapter.repeatClicks = 0;
                }
                channelAdapter.focusedIndex = clickedPosition;
                Channel selectedChannel = channelAdapter.getSelectedChannel();
                if (selectedChannel != null) {
                    // TRUE is passed only for a repeat click on the focused channel. Nothing is
                    // reported when no channel is selected.
                    channelAdapter.getListener().invoke(selectedChannel, channelAdapter.repeatClicks > 0 ? Boolean.TRUE : Boolean.FALSE);
                }
                channelAdapter.notifyDataSetChanged();
                break;
            case 2:
                EpgAdapter epgAdapter = (EpgAdapter) itemAdapter;
                epgAdapter.focusedIndex = clickedPosition;
                epgAdapter.callbacks.invoke();
                epgAdapter.notifyDataSetChanged();
                break;
            case 3:
                app.channel.ChannelAdapter cardAdapter = (app.channel.ChannelAdapter) itemAdapter;
                Function1 function = cardAdapter.getItemClickListener();
                // The position must lie within the item list, or get throws.
                // A new list can move a card without a rebind, so the card's position is read now.
                WeatherDay channelItem = (WeatherDay) cardAdapter.getCurrentList().get(((RecyclerView) view.getParent()).getChildAdapterPosition(view));
                Intrinsics.checkNotNullExpressionValue(channelItem, "access$getItem(...)");
                function.invoke(channelItem);
                break;
            default:
                // Other kinds belong to the player library's own speed dialog, which handles
                // its clicks itself.
                break;
        }
    }
}
