/*
 * Handles three kinds of click chosen by mode, and casts owner, extra and item to the types that
 * mode needs. Mode 0 stops the card's preview and reports the channel. Mode 1 swaps the adapter's
 * active card and starts a preview. Any other mode switches the main screen's navigation state.
 */
package app.channels;

import ge.tvg.domain.model.Channel;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import databinding.NavigationBinding;

import ge.tvg.presentation.main.MainActivity;
import ge.tvg.presentation.ui.menu.NavBarState;



public final class ChannelClickListener implements View.OnClickListener {
    // 0: channel card click, 1: more button click, other: navigation bar click
    public final int mode;
    public final Object owner;
    public final Object extra;
    public final Object item;

    /**
     * Builds a mode 1 listener for the more button; the general constructor below takes extra
     * before owner, unlike this one.
     */
    public ChannelClickListener(ChannelAdapter adapter, ChannelViewHolder holder, Channel channel) {
        this.mode = 1;
        this.owner = adapter;
        this.extra = holder;
        this.item = channel;
    }

    @Override
    public final void onClick(View view) {
        Object itemValue = this.item;
        Object ownerValue = this.owner;
        Object extraValue = this.extra;
        switch (mode){
            case 0:
                ((ChannelViewHolder)extraValue).stopPreview();
                ((ChannelAdapter)ownerValue).onChannelClick.invoke((Channel)itemValue);
                break;
            case 1: {
                ChannelAdapter adapter = (ChannelAdapter) ownerValue;
                ChannelViewHolder previous = adapter.activeHolder;
                if (previous != null) {
                    previous.stopPreview();
                }

                // The new holder is stored before onPreviewStart runs, so a later tap on another
                // card can find this one and stop it.
                ChannelViewHolder active = adapter.activeHolder = (ChannelViewHolder) extraValue;
                adapter.onPreviewStart.invoke((Channel) itemValue, active);
            }
                break;
            default:
                int initialValue = MainActivity.INITIAL_VALUE;
                View viewToCheck = ((NavigationBinding) extraValue).loadErrorLayout;
                Intrinsics.checkNotNullExpressionValue(viewToCheck, "loadErrorLayout");
                // Acts only when the load error layout is not VISIBLE (0). The old state is deselected
                // before the new one is selected and stored.
                if (viewToCheck.getVisibility() != 0) {
                    MainActivity activity = (MainActivity) ownerValue;
                    activity.updateNavState(activity.getActiveState(), false, false);
                    NavBarState newState = (NavBarState) itemValue;
                    activity.updateNavState(newState, true, false);

                    activity.setCurrentState(newState);
                    activity.updateNavVisibility();
                }
                break;
        }
    }

    /**
     * General constructor with the argument order extra, owner, item, mode; ChannelViewHolder
     * therefore passes the holder first and the adapter second for mode 0.
     */
    public ChannelClickListener(Object extra, Object owner, Object item, int mode) {
        this.mode = mode;
        this.extra = extra;
        this.owner = owner;
        this.item = item;
    }
}
