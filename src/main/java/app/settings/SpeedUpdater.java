/*
 * Runnable that pushes one speed report onto the settings speed test view. It scales the transfer
 * rate, moves the internet or CDN gauge according to the view's mode, writes the speed text,
 * colours the gauge by speed band and sets the progress bar.
 */
package app.settings;

import databinding.SettingsBinding;
import databinding.SpeedTestViewBinding;

import speedtest.SpeedReport;

import ge.tvg.R;
import ge.tvg.presentation.ui.components.speed_test.SpeedTestView;
import ge.tvg.presentation.ui.settings.SettingsFragment;

public final class SpeedUpdater implements Runnable {
    public final SpeedReport result;
    public final SettingsBinding view;
    public final SettingsFragment fragment;
    public final float progress;

    public SpeedUpdater(SpeedReport result, SettingsBinding view, SettingsFragment fragment, float progress) {
        this.result = result;
        this.view = view;
        this.fragment = fragment;
        this.progress = progress;
    }

    @Override
    public final void run() {
        SpeedReport value = this.result;
        Number bps;
        // A missing report or rate is shown as 0.
        if (value == null || (bps = value.transferRate) == null) {
            bps = 0.0F;
        }
        // Divides by 1024 twice, so a rate of 15728640 gives 15.0.
        double mbps = bps.floatValue() / 1024.0 / 1024.0;

        int textColor;
        // Up to 10 uses the text colour, below 40 uses fg, and 40 or more uses the fast colour.
        if (mbps <= 10.0) {
            textColor = R.color.text;
        } else if (mbps < 40.0) {
            textColor = R.color.fg;
        } else {
            textColor = R.color.speed_fast_color;
        }

        SpeedTestView speedTestView = this.view.speedTest;
        float speed = (float) mbps;
        // Only the gauge is capped at 99.9; the title shows the uncapped value, so 120.34 moves
        // the needle to 99.9 but reads "120.3".
        float clampedSpeed = Math.min(99.9F, speed);
        SpeedTestViewBinding binding = speedTestView.binding;
        if (speedTestView.internetMode) {
            binding.rcvInternet.animateTo(clampedSpeed, false);
        } else {
            binding.rcvCdn.animateTo(clampedSpeed, false);
        }

        String speedStr = speedTestView.getContext().getString(R.string.speed_value, String.format("%.1f", speed));
        binding.tvTitle.setText(speedStr);

        if (speedTestView.internetMode) {
            binding.rcvInternet.getPaint().setColor(speedTestView.getContext().getColor(textColor));
        } else {
            binding.rcvCdn.getPaint().setColor(speedTestView.getContext().getColor(textColor));
        }

        // With a CDN URL both phases share one bar: internet progress 60 becomes 30 and CDN
        // progress 140 becomes 70.
        float progressBarValue = this.fragment.cdnUrl != null ? this.progress / 2 : this.progress;
        int progress = (int) progressBarValue;
        // The int cast truncates, and values outside 0 to 100, such as an unhalved 140, leave the
        // bar unchanged.
        if (progress < 0 || progress > 100) {
            return;
        }
        binding.speedTestProgress.setProgress(progress);
    }
}
