/*
 * Wraps one lazily built ExoPlayer for live streams together with a retry timer and a single state
 * listener. attach stores the result callback and swaps in a new LiveStreamPlayerListener. play
 * loads a new URL after stopping and clearing the old item. release cancels the timer and
 * unregisters the listener. The listener in turn reads the player, the timer and retryCount held
 * here.
 */
package app.livestream;

import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import app.ui.bindings.ProviderFactory;

import common.RetryTimer;

import ge.tvg.presentation.main.AppVM;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LiveStreamPlayer {

    public final Context context;

    public Function0 resultCallback;

    public LiveStreamPlayerListener listener;

    /**
     * Evaluated on the first getPlayer call, so the player is built only when something first uses
     * it.
     */
    public final Lazy playerLazy;

    public final RetryTimer timer;

    public int retryCount;

    public LiveStreamPlayer(Context context) {
        this.context = context;
        // Default callback does nothing until attach replaces it.
        this.resultCallback = () -> Unit.INSTANCE;
        this.playerLazy = LazyKt.lazy(new ProviderFactory(7, this));
        this.timer = new RetryTimer(this);
    }

    /**
     * Removing the earlier listener first keeps at most one of this object's listeners on the
     * player; either call builds the player if it doesn't exist yet.
     */
    public final void attach(Function0 resultCallback, Function2 callback) {
        this.resultCallback = resultCallback;
        if (listener != null) {
            ExoPlayer player = getPlayer();
            Player.Listener playerListener = listener;
            player.removeListener(playerListener);
        }

        this.listener = new LiveStreamPlayerListener(this, callback);
        ExoPlayer player = getPlayer();
        Player.Listener playerListener = listener;
        player.addListener(playerListener);
    }

    /** The player a player screen plays through: the app's one, which AppVM keeps. */
    public static LiveStreamPlayer forFragment(Fragment fragment) {
        return AppVM.obtainViewModel().getLiveStreamPlayer();
    }

    public final ExoPlayer getPlayer() {
        return (ExoPlayer) this.playerLazy.getValue();
    }

    public final void release() {
        timer.cancel();
        if (listener != null) {
            ExoPlayer player = getPlayer();
            Player.Listener playerListener = listener;
            player.removeListener(playerListener);
        }
        listener = null;
    }

    /**
     * When autoPlay is false, playWhenReady keeps whatever value it already had.
     */
    public final void play(String url, boolean autoPlay) {
        Uri uri = Uri.parse( url);
        // Stopping and clearing first drops the previous item, so setMediaItem starts from an
        // empty playlist.
        getPlayer().stop();
        getPlayer().clearMediaItems();
        MediaItem mediaItem = MediaItem.fromUri(uri);

        if (autoPlay) {
            getPlayer().setPlayWhenReady(true);
        }

        getPlayer().setMediaItem(mediaItem);
        getPlayer().prepare();
    }

}
