/*
 * Receives events from the CDN speed test: completion shows the final report and stops all tests
 * as succeeded, an error stops them as failed, and progress updates the report and gauge.
 */
package app.settings;

import android.util.Log;

import app.speedtest.SpeedTestListener;

import fr.bmartel.speedtest.model.SpeedTestError;

import ge.tvg.presentation.ui.settings.SettingsFragment;

import speedtest.SpeedReport;

public final class SpeedTestCallbacks implements SpeedTestListener {
    public final SettingsFragment fragment;

    public SpeedTestCallbacks(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onComplete(final SpeedReport result) {
        Log.d("QWEQWE", "COMPLETE CDN");

        SettingsFragment settingsFragment = fragment;
        SettingsFragment.updateReport(settingsFragment, result);

        Boolean bool = Boolean.TRUE;
        settingsFragment.killAllSpeedTests(bool, true);
    }

    @Override
    public final void onError(SpeedTestError error, String message) {
        SettingsFragment settingsFragment = fragment;

        Boolean bool = Boolean.FALSE;
        // Stops without logging, unlike the internet listener.
        settingsFragment.killAllSpeedTests(bool, true);
    }

    @Override
    public final void onProgress(final float progress, final SpeedReport result) {
        SettingsFragment settingsFragment = fragment;
        SettingsFragment.updateReport(settingsFragment, result);
        // Adding 100 places CDN progress after the internet phase, so 40 percent is passed on as
        // 140.
        SettingsFragment.updateSpeedTestValue(settingsFragment, progress + 100.0F, result);
    }
}
