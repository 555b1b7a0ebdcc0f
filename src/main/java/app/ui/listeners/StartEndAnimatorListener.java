/*
 * Toggles the end icon's visibility at the edges of an animation: kind 0 shows it when the
 * animation starts, and kind 1 hides it when the animation ends. Every other event falls through
 * to AnimatorListenerAdapter's empty handler, so each kind reacts to one event only and other
 * kinds to none.
 */
package app.ui.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class StartEndAnimatorListener extends AnimatorListenerAdapter {
    public final int kind;
    public final ClearTextIconDelegate target;

    public StartEndAnimatorListener(ClearTextIconDelegate target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (kind) {
            case 1:
                this.target.endLayout.setIconVisible(false);
                break;
            default:
                super.onAnimationEnd(animation);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch (kind) {
            case 0:
                this.target.endLayout.setIconVisible(true);
                break;
            default:
                super.onAnimationStart(animation);
        }
    }
}
