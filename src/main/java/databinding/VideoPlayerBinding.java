/*
 * Holds the news video player's views as final fields for typed access. The constructor stores
 * each argument unchanged, in the order of the fields, and getRoot exposes the FrameLayout root to
 * code that only knows RootViewProvider. Nothing here inflates or looks up views, so whoever
 * constructs it must pass views already found.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;

import binding.RootViewProvider;

/**
 * The news video player's layout (layout 0x7f0e0021): back and play buttons, the controls bar,
 * the player, the progress, six seek texts (tvRewind10 to tvForward60) and the position and duration
 * texts (tvPosition, tvDuration).
 */
public final class VideoPlayerBinding implements RootViewProvider {
    /**
     * Returned unchanged by getRoot.
     */
    public final FrameLayout root;
    public final ImageButton btnBack;
    public final ImageButton btnPlayPause;
    public final LinearLayout controls;
    public final PlayerView playerView;
    public final ProgressBar progressBar;
    public final TextView tvRewind10;
    public final TextView tvRewind30;
    public final TextView tvRewind60;
    public final TextView tvForward10;
    public final TextView tvForward30;
    public final TextView tvForward60;
    public final TextView tvPosition;
    public final TextView tvDuration;

    /**
     * Performs no null checks; a null argument is stored as is and shows up only when that field
     * is used.
     */
    public VideoPlayerBinding(FrameLayout root, ImageButton btnBack, ImageButton btnPlayPause,
            LinearLayout controls, PlayerView playerView, ProgressBar progressBar, TextView tvRewind10,
            TextView tvRewind30, TextView tvRewind60, TextView tvForward10, TextView tvForward30,
            TextView tvForward60, TextView tvPosition, TextView tvDuration) {
        this.root = root;
        this.btnBack = btnBack;
        this.btnPlayPause = btnPlayPause;
        this.controls = controls;
        this.playerView = playerView;
        this.progressBar = progressBar;
        this.tvRewind10 = tvRewind10;
        this.tvRewind30 = tvRewind30;
        this.tvRewind60 = tvRewind60;
        this.tvForward10 = tvForward10;
        this.tvForward30 = tvForward30;
        this.tvForward60 = tvForward60;
        this.tvPosition = tvPosition;
        this.tvDuration = tvDuration;
    }

    /**
     * Returns the root field itself, as RootViewProvider requires.
     */
    @Override
    public final View getRoot() {
        return root;
    }
}
