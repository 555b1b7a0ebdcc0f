/*
 * Dismisses the dialog when the BACK key is released; the press and every other key return false,
 * leaving them to the dialog's own handling.
 */
package keys;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

/**
 * Key listener of a dialog's close button: BACK closes the dialog.
 */
public final class KeyDispatcher implements View.OnKeyListener {
    public final int kind;
    public final Dialog dialog;

    public KeyDispatcher(int kind, Dialog dialog) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            return true;
        }
        return false;
    }
}
