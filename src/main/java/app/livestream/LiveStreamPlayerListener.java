/*
 * Relays playback-state changes to the callback given at attach and drives the owner's retry
 * timer. Each state change cancels the timer and resets retryCount when the player is ready. It
 * then restarts the timer while playback is wanted, the player is neither ready nor ended, and
 * isSelectedChannelPinBlocked is false. Errors end the timer at once.
 */
package app.livestream;

import android.util.Log;

import androidx.media3.common.PlaybackException;

import app.ui.bindings.AppVmHolder;

import androidx.media3.common.Player;

import java.util.Arrays;

import kotlin.jvm.functions.Function2;

public final class LiveStreamPlayerListener implements Player.Listener {

    public final LiveStreamPlayer owner;

    public final Function2 callback;

    public LiveStreamPlayerListener(LiveStreamPlayer liveStreamPlayer, Function2 stateCallback) {
        owner = liveStreamPlayer;
        callback = stateCallback;
    }

    @Override
    public final void onPlaybackStateChanged(int stateNum) {
        Log.d("LiveStreamPlayer", "onPlaybackStateChanged: to "+ stateNum);
        owner.timer.cancel();
        // The callback gets playWhenReady first and the state number second.
        callback.invoke(owner.getPlayer().getPlayWhenReady(), stateNum);

        // Reset retry count once ready (state 3)
        if (stateNum == 3) {
            owner.retryCount = 0;
        }

        // Restart the retry timer unless ready (3) or ended (4), or the channel is PIN-blocked
        if (owner.getPlayer().getPlayWhenReady() && !Arrays.asList(new Integer[]{3, 4}).contains(stateNum) &&
                !AppVmHolder.obtainViewModel().isSelectedChannelPinBlocked()) {
            owner.timer.cancel();
            owner.timer.start();
        }
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        Log.d("LiveStreamPlayer", "onPlayerError: " + error);
        owner.timer.cancel();
        // onFinish is called directly after cancel, so an error runs the timer's finish step
        // immediately instead of after a countdown.
        owner.timer.onFinish();
    }

}
