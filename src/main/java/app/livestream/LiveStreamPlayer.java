package app.livestream;

import android.content.Context;
import android.net.Uri;

import app.di2.SingletonProvider;

import app.ui.bindings.ProviderFactory;

import functions.Function2;
import functions.ResultConsumer;

import lazy.LazyValue;

import media.MediaItem;
import media.PlayerListener;

import playback.AbstractMediaPlayer;

import player.DefaultPlayerController;

import s0.n_2;

import timer.RetryTimer;

public final class LiveStreamPlayer {

    public final Context context;

    /**
     * This is the default consumer until attach replaces it.
     */
    public ResultConsumer resultCallback;

    public LiveStreamPlayerListener listener;

    public final LazyValue playerLazy;

    public final RetryTimer timer;

    public int retryCount;

    public LiveStreamPlayer(Context context) {
        this.context = context;
        this.resultCallback = new SingletonProvider(5);
        this.playerLazy = kotlin.a_2.a(new ProviderFactory(7, this));
        this.timer = new RetryTimer(this);
    }

    /**
     * Any previous listener is removed first, so repeated attach calls leave only one listener
     * from this class registered.
     */
    public final void attach(ResultConsumer resultCallback, Function2 callback) {
        this.resultCallback = resultCallback;
        if (listener != null) {
            DefaultPlayerController player = (DefaultPlayerController) getPlayer();
            PlayerListener playerListener = listener;
            player.removeListener(playerListener);
        }

        this.listener = new LiveStreamPlayerListener(this, callback);
        DefaultPlayerController player = (DefaultPlayerController) getPlayer();
        PlayerListener playerListener = listener;
        player.listeners.add(playerListener);
    }

    public final n_2 getPlayer() {
        return (n_2) this.playerLazy.getValue();
    }

    /**
     * The player itself is kept and resultCallback is left as is, so attach can be called again
     * after release.
     */
    public final void release() {
        timer.cancel();
        if (listener != null) {
            DefaultPlayerController player = (DefaultPlayerController) getPlayer();
            PlayerListener playerListener = listener;
            player.removeListener(playerListener);
        }
        listener = null;
    }

    /**
     * The player is reset before the new item is set.
     */
    public final void play(String url, boolean autoPlay) {
        Uri uri = Uri.parse( url);
        ((DefaultPlayerController) getPlayer()).reset();
        MediaItem mediaItem = MediaItem.fromUri(uri);

        // When autoPlay is false, playWhenReady is left at its previous value rather than cleared.
        if (autoPlay) {
            ((DefaultPlayerController) getPlayer()).setPlayWhenReady(true);
        }

        ((AbstractMediaPlayer) getPlayer()).setMediaItem(mediaItem);
        ((DefaultPlayerController) getPlayer()).prepare();
    }

}
