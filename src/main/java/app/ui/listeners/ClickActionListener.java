package app.ui.listeners;

import android.util.Log;
import android.view.View;

import app.ui.bindings.AppVmHolder;
import app.epg.list.EpgViewHolder;
import ge.tvg.presentation.main.AppVM;
import ge.tvg.presentation.ui.news.NewsDetailsDialogFragment;
import ge.tvg.presentation.ui.player.controller.frameforwarding.FrameForwardingController;
import ge.tvg.presentation.ui.settings.SettingsFragment;
import ge.tvg.presentation.ui.splash.SplashActivity;

/**
 * Kind selects both the target type and the action: 3 closes the news details, 4 expands an EPG
 * row, 5 seeks to the previewed frame, 6 leaves the settings speed test, 7 starts the app update.
 */
public final class ClickActionListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickActionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 3:
                NewsDetailsDialogFragment fragment = (NewsDetailsDialogFragment) target;
                fragment.dismiss();
                break;
            case 4:
                ((EpgViewHolder) target).bind();
                break;
            case 5:
                long seekIncrement = AppVmHolder.obtainViewModel().getThumbnailShiftedSeconds();
                ((FrameForwardingController) target).seekBy(seekIncrement);
                break;
            case 6:
                Log.d("QWEQWE", "BUTTON");
                Boolean enabled = Boolean.TRUE;
                ((SettingsFragment) target).finishSpeedTest(enabled, false);
                break;
            case 7:
                ((SplashActivity) target).startUpdate();
                break;
            default:
                // The other kinds belong to the text-field, date-picker and player-controls
                // widgets of the libraries, which handle their own clicks.
                break;
        }
    }
}
