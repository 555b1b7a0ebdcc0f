package app.channels;

import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.media3.ui.PlayerView;

import com.google.android.material.imageview.ShapeableImageView;

import databinding.PlayerBinding;

import l0.N_2;

import s0.B_2;

import w5.e_2;

// Runs a channel preview for ten seconds, updating its progress every 100 ms.
public final class PreviewTimer extends CountDownTimer {
    public final ChannelViewHolder holder;

    public PreviewTimer(ChannelViewHolder holder) {
        super(10000L, 100L);
        this.holder = holder;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Elapsed time in tenths of a second. For example, 7500 ms left gives (10000 - 7500) / 100
        // = 25, so progress runs from 0 up toward 100.
        int progress = (int) ((10000L - millisUntilFinished) / 100);
        PlayerBinding preview = this.holder.preview;
        if (preview != null) {
            v3.d indicator = preview.progressIndicator;
            if (indicator != null) {
                indicator.setProgress(progress);
            }
        }

    }

    @Override
    public void onFinish() {
        // Also run directly by stopPreview to end a preview early. Each step re-reads
        // holder.preview and skips any part that is null.
        ChannelViewHolder owner = this.holder;
        owner.previewing = false;
        PlayerBinding preview = owner.preview;
        PlayerView playerView;
        if (preview != null) {
            playerView = preview.playerView;
            if (playerView != null) {
                N_2 player = playerView.s;
                if (player != null) {
                    ((B_2) player).W();
                }
            }
        }

        preview = owner.preview;
        if (preview != null) {
            playerView = preview.playerView;
            if (playerView != null) {
                playerView.e(null);
            }
        }

        preview = owner.preview;
        if (preview != null) {
            View shutter = preview.shutter;
            if (shutter != null) {
                // 8 is View.GONE.
                shutter.setVisibility(8);
            }
        }

        View logo = (ShapeableImageView) owner.binding.logoImage;
        e_2.e("ivLogo", logo);
        logo.setVisibility(View.VISIBLE);
        preview = owner.preview;
        View container;
        ViewParent parent;
        if (preview != null && (container = preview.container) != null) {
            parent = container.getParent();
        } else {
            parent = null;
        }

        ViewGroup group = (ViewGroup) parent;
        // An unattached container leaves nothing to remove, and in that case preview stays set.
        if (group == null) {
            return;
        }

        preview = owner.preview;
        group.removeView(preview != null ? preview.container : null);
        // Cleared so the next preview starts without the old binding. previewing was already reset
        // above.
        owner.preview = null;
    }
}
