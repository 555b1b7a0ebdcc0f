/*
 * Runs one deferred action on a TextInputLayout. Kind 0 clicks the view at layout.k.n and then
 * jumps its drawables to their current state, so no state-transition animation plays. Any other
 * kind requests a new layout of layout.l.
 */
package app.ui.listeners;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

public final class DelayedAction implements Runnable {
    public final int kind;
    public final TextInputLayout layout;

    public DelayedAction(TextInputLayout layout, int kind) {
        this.kind = kind;
        this.layout = layout;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                View iconView = this.layout.k.n;
                iconView.performClick();
                iconView.jumpDrawablesToCurrentState();
                break;
            default:
                this.layout.l.requestLayout();
        }
    }
}
