package com.bumptech.glide;

import android.view.KeyEvent;
import android.view.View;

import androidx.viewbinding.ViewBindings;

/**
 * App key and view helpers.
 */
public final class KeyAndViewHelpers {
    private KeyAndViewHelpers() {
    }

    /**
     * The digit a number key stands for (KEYCODE_0..9 and the numpad), or null for any other key.
     */
    public static Integer digitOf(KeyEvent event) {
        int code = event.getKeyCode();
        if (code >= KeyEvent.KEYCODE_0 && code <= KeyEvent.KEYCODE_9) {
            return code - KeyEvent.KEYCODE_0;
        }
        if (code >= KeyEvent.KEYCODE_NUMPAD_0 && code <= KeyEvent.KEYCODE_NUMPAD_9) {
            return code - KeyEvent.KEYCODE_NUMPAD_0;
        }
        return null;
    }

    /**
     * The view with the given id under root, or null (the bindings' view lookup).
     * Root is typed Object only so that this typed form and findChildViewById(View, int) can stand side by side.
     */
    public static <T extends View> T findChildViewById(Object root, int id) {
        return ViewBindings.findChildViewById((View) root, id);
    }

    /** The child view with this id under the view (the view itself included), or null. */
    public static View findChildViewById(View view, int id) {
        return ViewBindings.findChildViewById(view, id);
    }
}
