/*
 * Handles D-pad keys for a scrolling dialog: BACK dismisses the fragment, while UP and DOWN scroll
 * the ScrollView the listener is set on by a fixed step.
 */
package input;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ScrollView;

import androidx.fragment.app.DialogFragment;

/**
 * Key listener of the news details dialog: UP and DOWN scroll the text, BACK closes the dialog.
 */
public final class KeyListener implements View.OnKeyListener {
    private static final int SCROLL_STEP = 200;
    public final int kind;
    public final DialogFragment fragment;

    public KeyListener(int kind, DialogFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only key-down events act, so each press scrolls or dismisses once; key-up events fall
        // through as unhandled.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                fragment.dismiss();
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // When the listener is attached to anything other than a ScrollView, UP and DOWN
                // return false and are left to the view system.
                if (view instanceof ScrollView) {
                    int step = keyCode == KeyEvent.KEYCODE_DPAD_UP ? -SCROLL_STEP : SCROLL_STEP;
                    ((ScrollView) view).smoothScrollBy(0, step);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
