package app.epg.list;

import data.model.ChannelItem;

import android.view.View;

import ge.tvg.domain.model.Channel;

import media.PlaybackSettings;
import media.PlayerController;

import playerbase.PlayerBase;

import playercontrols.ControlsView;
import playercontrols.SpeedOptionsAdapter;

import playerimpl.DefaultPlayerController;
import playerimpl.PlaybackState;

import recycler.ItemAdapter;

import v5.l_2;

/**
 * One click listener serves several adapters, and type picks the cast and the action: 0 category,
 * 1 EPG channel, 2 EPG entry, 3 app.channel list, any other value speed options.
 */
public final class EpgClickListener implements View.OnClickListener {

    public final int type;

    public final int position;

    public final ItemAdapter adapter;

    /**
     * Constructor for the EPG channel list, so the type is always 1.
     */
    public EpgClickListener(int position, ChannelAdapter channelAdapter) {
        this.type = 1;
        this.position = position;
        this.adapter = channelAdapter;
    }

    public EpgClickListener(ItemAdapter itemAdapter, int position, int type) {
        this.type = type;
        this.adapter = itemAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.type;
        ItemAdapter itemAdapter = this.adapter;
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
                    channelAdapter.unusedCount++;
                } else {
                    channelAdapter.unusedCount = 0;
                }
                channelAdapter.focusedIndex = clickedPosition;
                Channel selectedChannel = channelAdapter.getSelectedChannel();
                if (selectedChannel != null) {
                    // TRUE is passed only for a repeat click on the focused channel. Nothing is
                    // reported when no channel is selected.
                    channelAdapter.listener.onChannelClick(selectedChannel, channelAdapter.unusedCount > 0 ? Boolean.TRUE : Boolean.FALSE);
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
                app.channel.ChannelAdapter channelAdapter2 = (app.channel.ChannelAdapter) itemAdapter;
                l_2 function = channelAdapter2.itemClickListener;
                // The position must lie within the item list, or get throws.
                ChannelItem channelItem = (ChannelItem) channelAdapter2.data.items.get(clickedPosition);
                w5.e_2.e("access$getItem(...)", channelItem);
                function.d(channelItem);
                break;
            default:
                SpeedOptionsAdapter speedAdapter = (SpeedOptionsAdapter) itemAdapter;
                int selectedIndex = speedAdapter.selectedIndex;
                ControlsView host = speedAdapter.host;
                // Picking the current speed only closes the dialog.
                if (clickedPosition != selectedIndex) {
                    float speed = speedAdapter.speeds[clickedPosition];
                    PlayerController playerController = host.player;
                    // Without a player, or without command 13, the speed stays the same but the
                    // dialog still closes.
                    if (playerController != null && ((PlayerBase) playerController).isCommandAvailable(13)) {
                        DefaultPlayerController defaultPlayerController = (DefaultPlayerController) host.player;
                        defaultPlayerController.verifyThread();
                        PlaybackSettings currentSettings = defaultPlayerController.playbackInfo.playbackParameters;
                        // Only the speed changes. The current pitch is kept.
                        PlaybackSettings newSettings = new PlaybackSettings(speed, currentSettings.pitch);
                        defaultPlayerController.verifyThread();
                        // Equal parameters send no message and add no pending acknowledgement.
                        if (!defaultPlayerController.playbackInfo.playbackParameters.equals(newSettings)) {
                            PlaybackState updatedState = defaultPlayerController.playbackInfo.copyWithPlaybackParameters(newSettings);
                            defaultPlayerController.pendingOperationAcks++;
                            defaultPlayerController.internalPlayer.handler.obtainMessage(4, newSettings).sendToTarget();
                            defaultPlayerController.updatePlayback(updatedState, 0, 1, false, 5, -9223372036854775807L, -1, false);
                        }
                    }
                }
                host.dialog.dismiss();
                break;
        }
    }
}
