/*
 * Click listener that dismisses the notification details dialog fragment it was built with
 * whenever its view is tapped; the fragment and kind are fixed at construction.
 */
package app.di;

import android.view.View;

import ge.tvg.presentation.ui.notifications.NotificationDetailsDialogFragment;

/**
 * Both kinds do the same thing: dismiss the fragment.
 */
public final class DetailsCloseListener implements View.OnClickListener {
    public final int kind;
    public final NotificationDetailsDialogFragment fragment;

    public DetailsCloseListener(NotificationDetailsDialogFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 and every other value, including negatives, end in the same dismissal.
        switch (this.kind) {
            case 0:
                this.fragment.dismiss();
                return;
            default:
                this.fragment.dismiss();
                return;
        }
    }
}
