/*
 * Receives events from the internet speed test and forwards them to the settings fragment.
 * Progress updates the report and gauge with the unshifted progress, and an error stops all tests
 * as failed. Completion either stops all tests as succeeded or, when the fragment has a CDN URL,
 * posts a runnable to the UI thread instead of stopping them.
 */
package app.settings;

import android.app.Activity;
import android.util.Log;

import app.speedtest.SpeedTestListener;

import fr.bmartel.speedtest.model.SpeedTestError;

import ge.tvg.presentation.ui.settings.SettingsFragment;
import ge.tvg.presentation.ui.settings.SpeedTestDoneRunnable;

import speedtest.SpeedReport;

public final class InternetSpeedCallbacks implements SpeedTestListener {
    public final SettingsFragment fragment;

    public InternetSpeedCallbacks(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onComplete(final SpeedReport result) {
        SettingsFragment settingsFragment = fragment;
        // Without a CDN URL the run ends here, so the final report is shown and every test is
        // stopped with a success flag.
        if (settingsFragment.cdnUrl == null) {
            Log.d("QWEQWE", "COMPLETE INTERNET");
            SettingsFragment.updateReport(settingsFragment, result);

            Boolean bool = Boolean.TRUE;
            settingsFragment.killAllSpeedTests(bool, true);
            return;
        }
        try {
            Activity activity = settingsFragment.getActivity();
            // A detached fragment has no activity, in which case nothing is posted.
            if (activity != null) {
                activity.runOnUiThread(new SpeedTestDoneRunnable(settingsFragment));
            }
        } catch (Exception exception) {
            Log.d("SPEED TEST ERROR", "Internet speed test onCompletion, error: " + exception);
        }
    }

    @Override
    public final void onError(SpeedTestError error, String message) {
        Log.d("SPEED TEST ERROR", "internet onError, err: " + error + ", message: " + message);

        SettingsFragment settingsFragment = fragment;
        Boolean bool = Boolean.FALSE;
        // FALSE marks the stop as a failure, unlike the TRUE passed on completion.
        settingsFragment.killAllSpeedTests(bool, true);
    }

    @Override
    public final void onProgress(final float progress, final SpeedReport result) {
        SettingsFragment settingsFragment = fragment;
        SettingsFragment.updateReport(settingsFragment, result);
        SettingsFragment.updateSpeedTestValue(settingsFragment, progress, result);
    }
}
