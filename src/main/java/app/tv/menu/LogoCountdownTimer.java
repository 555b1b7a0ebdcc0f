/*
 * An Android CountDownTimer that runs a ten-second countdown for one ChannelViewHolder, ticking
 * every 100 ms. Each tick advances the holder's progress indicator. When time runs out, onFinish
 * stops and detaches the player, hides the preview card, shows the logo again and removes the
 * player layout from its parent. Every step reads holder.playerBinding again and skips its work
 * when that binding, or a view inside it, is null.
 */
package app.tv.menu;

import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;

import androidx.media3.ui.PlayerView;

import androidx.media3.common.Player;
import databinding.ItemPlayerTvBinding;

import com.google.android.material.imageview.ShapeableImageView;



import com.google.android.material.progressindicator.LinearProgressIndicator;
import kotlin.jvm.internal.Intrinsics;

public final class LogoCountdownTimer extends CountDownTimer {
    public final ChannelViewHolder holder;

    public LogoCountdownTimer(final ChannelViewHolder holder) {
        // 10000 ms in total at 100 ms intervals; onTick relies on the same two numbers.
        super(10000L, 100L);
        this.holder = holder;
    }

    @Override
    public final void onFinish() {
        final ChannelViewHolder channelViewHolder = this.holder;
        channelViewHolder.getClass();
        // Cleared before any other step, so it is false even when no player layout is attached.
        channelViewHolder.isPreviewing = false;
        final ItemPlayerTvBinding playerBinding = channelViewHolder.playerBinding;
        if (playerBinding != null) {
            final PlayerView playerView = playerBinding.playerView;
            if (playerView != null) {
                final Player player = playerView.getPlayer();
                if (player != null) {
                    // The player is stopped while it can still be reached through the view; after
                    // setPlayer(null) below, the view no longer gives access to it.
                    player.stop();
                }
            }
        }
        final ItemPlayerTvBinding detachBinding = channelViewHolder.playerBinding;
        if (detachBinding != null) {
            final PlayerView detachedView = detachBinding.playerView;
            if (detachedView != null) {
                detachedView.setPlayer(null);
            }
        }
        final ItemPlayerTvBinding posterBinding = this.holder.playerBinding;
        if (posterBinding != null) {
            final View posterView = posterBinding.cvPreview;
            if (posterView != null) {
                posterView.setVisibility(View.GONE);
            }
        }
        final ShapeableImageView ivLogo = (ShapeableImageView) this.holder.binding.ivLogo;
        Intrinsics.checkNotNullExpressionValue(ivLogo, "ivLogo");
        ivLogo.setVisibility(View.VISIBLE);
        final ItemPlayerTvBinding overlayBinding = this.holder.playerBinding;
        View loadingView;
        // The parent is taken from the binding's root view. With no binding, or with a root that
        // is not attached to a parent, the method returns here and playerBinding stays set.
        final ViewGroup viewGroup = (ViewGroup) ((overlayBinding != null && (loadingView = overlayBinding.getRoot()) != null) ? loadingView.getParent() : null);
        if (viewGroup == null) {
            return;
        }
        final ItemPlayerTvBinding removedBinding = this.holder.playerBinding;
        viewGroup.removeView((View)((removedBinding != null) ? removedBinding.getRoot() : null));
        // Once playerBinding is null, any later onTick returns at once.
        this.holder.playerBinding = null;
    }

    @Override
    public final void onTick(final long millisUntilFinished) {
        final ItemPlayerTvBinding playerBinding = this.holder.playerBinding;
        if (playerBinding == null) {
            return;
        }
        final LinearProgressIndicator progressIndicator = playerBinding.progressIndicator;
        if (progressIndicator == null) {
            return;
        }
        // Elapsed time in tenths of a second: with 7300 ms left, (10000 - 7300) / 100 = 27, so
        // progress climbs from 0 toward 100.
        progressIndicator.setProgress((int)((10000 - millisUntilFinished) / 100));
    }
}
