/*
 * Counts down a card preview, drives its progress bar and restores the card when the preview ends.
 * onFinish runs when the countdown completes, or when ChannelViewHolder.stopPreview calls it
 * directly. It clears the previewing flag, stops and detaches the player, hides the preview, shows
 * the logo again and removes the preview views from the card.
 */
package app.channels;

import androidx.media3.common.Player;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import databinding.ItemPlayerTvBinding;
import kotlin.jvm.internal.Intrinsics;

import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.media3.ui.PlayerView;

import com.google.android.material.imageview.ShapeableImageView;






// Runs a channel preview for ten seconds, updating its progress every 100 ms.
public final class PreviewTimer extends CountDownTimer {
    public final ChannelViewHolder holder;

    public PreviewTimer(ChannelViewHolder holder) {
        super(10000L, 100L);
        this.holder = holder;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Elapsed time in 100 ms steps: with 7500 ms left, (10000 - 7500) / 100 gives 25, so
        // progress runs from about 0 up to 100.
        int progress = (int) ((10000L - millisUntilFinished) / 100);
        ItemPlayerTvBinding preview = this.holder.preview;
        if (preview != null) {
            LinearProgressIndicator indicator = preview.progressIndicator;
            if (indicator != null) {
                indicator.setProgress(progress);
            }
        }

    }

    @Override
    public void onFinish() {
        ChannelViewHolder owner = this.holder;
        owner.previewing = false;
        ItemPlayerTvBinding preview = owner.preview;
        PlayerView playerView;
        if (preview != null) {
            playerView = preview.playerView;
            if (playerView != null) {
                // The player is stopped while it can still be reached through the view, because
                // the next step detaches it.
                Player player = playerView.getPlayer();
                if (player != null) {
                    player.stop();
                }
            }
        }

        preview = owner.preview;
        if (preview != null) {
            playerView = preview.playerView;
            if (playerView != null) {
                playerView.setPlayer(null);
            }
        }

        preview = owner.preview;
        if (preview != null) {
            View shutter = preview.cvPreview;
            if (shutter != null) {
                shutter.setVisibility(View.GONE);
            }
        }

        View logo = (ShapeableImageView) owner.binding.logoImage;
        Intrinsics.checkNotNullExpressionValue(logo, "ivLogo");
        logo.setVisibility(View.VISIBLE);
        preview = owner.preview;
        View container;
        ViewParent parent;
        if (preview != null && (container = preview.getRoot()) != null) {
            parent = container.getParent();
        } else {
            parent = null;
        }

        ViewGroup group = (ViewGroup) parent;
        // Without a parent there is nothing to remove; preview then keeps its value, because the
        // method returns before clearing it.
        if (group == null) {
            return;
        }

        preview = owner.preview;
        group.removeView(preview != null ? preview.getRoot() : null);
        // Once the reference is cleared, later calls find no preview and skip every step that
        // touches the preview views.
        owner.preview = null;
    }
}
