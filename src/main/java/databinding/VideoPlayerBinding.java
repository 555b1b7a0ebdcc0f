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
 * the player, the progress, six seek texts (textView2 to textView7) and the position and duration
 * texts (textView8, textView9).
 */
public final class VideoPlayerBinding implements RootViewProvider {
    public final FrameLayout root;
    public final ImageButton firstButton;
    public final ImageButton secondButton;
    public final LinearLayout controls;
    public final PlayerView playerView;
    public final ProgressBar progressBar;
    public final TextView textView2;
    public final TextView textView3;
    public final TextView textView4;
    public final TextView textView5;
    public final TextView textView6;
    public final TextView textView7;
    public final TextView textView8;
    public final TextView textView9;

    public VideoPlayerBinding(FrameLayout root, ImageButton firstButton, ImageButton secondButton,
            LinearLayout controls, PlayerView playerView, ProgressBar progressBar, TextView textView2,
            TextView textView3, TextView textView4, TextView textView5, TextView textView6,
            TextView textView7, TextView textView8, TextView textView9) {
        this.root = root;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.controls = controls;
        this.playerView = playerView;
        this.progressBar = progressBar;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.textView7 = textView7;
        this.textView8 = textView8;
        this.textView9 = textView9;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
