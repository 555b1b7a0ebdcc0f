/*
 * Click listener that closes the dialog it was given; both values of kind end in the same dismiss
 * call.
 */
package app.settings;

import android.app.Dialog;
import android.view.View;

import dialogs.AppDialog;

public final class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int kind;
    public DismissClickListener(AppDialog appDialog, int kind) {
        this.kind = kind;
        this.dialog = appDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.dialog.dismiss();
                return;
            default:
                this.dialog.dismiss();
                return;
        }
    }
}
