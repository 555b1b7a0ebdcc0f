package com.bumptech.glide;

import android.view.KeyEvent;

/**
 * App key helpers (the name is the merged holder the callers import).
 */
public final class e_2 {
    private e_2() {
    }

    /**
     * The digit a number key stands for (KEYCODE_0..9 and the numpad), or null for any other key.
     */
    public static Integer Q(KeyEvent event) {
        int code = event.getKeyCode();
        if (code >= KeyEvent.KEYCODE_0 && code <= KeyEvent.KEYCODE_9) {
            return code - KeyEvent.KEYCODE_0;
        }
        if (code >= KeyEvent.KEYCODE_NUMPAD_0 && code <= KeyEvent.KEYCODE_NUMPAD_9) {
            return code - KeyEvent.KEYCODE_NUMPAD_0;
        }
        return null;
    }
}
