/*
 * Click handler for MainActivity controls. Kind 0 toggles an exit overlay by 80dp and tracks it in
 * the activity's pendingExit flag. Any other kind restarts the app.
 */
package app.ui.bindings;

import android.view.View;

import ge.tvg.presentation.main.MainActivity;
import ge.tvg.util.UiExtensionsKt;

public final class MainActivityClickListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;

    public MainActivityClickListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    public final void onClick(View view) {
        switch(this.kind) {
            case 0:
                // When an exit is pending, the overlay animates from 80dp back to 0 and the flag
                // is cleared. Otherwise it animates from 0 to 80dp and the flag is set.
                if (this.activity.getPendingExit()) {
                    this.activity.animateOverlay(UiExtensionsKt.getDp(80), 0.0F);
                    this.activity.setPendingExit(false);
                } else {
                    // While the settings fragment has a network switch pending, the click is
                    // ignored and the overlay cannot open.
                    if (this.activity.getSettingsFragment().getNetworkSwitchPending()) {
                        return;
                    }

                    this.activity.animateOverlay(0.0F, UiExtensionsKt.getDp(80));
                    this.activity.setPendingExit(true);
                }

                return;
            default:
                UiExtensionsKt.restartApp(this.activity);
        }
    }
}
