/*
 * Drives a clear-text icon from a running ValueAnimator. Kind 0 applies the animated value as the
 * icon view's alpha, and any other kind applies it as equal X and Y scale. The animator must
 * produce Float values.
 */
package app.ui.listeners;

import android.animation.ValueAnimator;
import android.view.View;

public final class AlphaScaleListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final ClearTextIconDelegate target;

    public AlphaScaleListener(ClearTextIconDelegate target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        switch (kind) {
            case 0: {
                IconDelegate delegate = this.target;
                // getClass() only forces a NullPointerException when the delegate is null.
                delegate.getClass();
                float alpha = (Float) animator.getAnimatedValue();
                delegate.iconView.setAlpha(alpha);
                break;
            }
            default: {
                IconDelegate delegate = this.target;
                delegate.getClass();
                float scale = (Float) animator.getAnimatedValue();
                View icon = delegate.iconView;
                icon.setScaleX(scale);
                icon.setScaleY(scale);
            }
        }
    }
}
