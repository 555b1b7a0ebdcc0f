/*
 * Applies a ValueAnimator update to one of four targets picked by kind. Kind 0 updates a
 * TextInputLayout, kind 1 an animated drawable, kind 2 a bottom sheet's shape background, and any
 * other kind a scrollbar fader. Each branch casts target to its own type, so kind and target must
 * be paired at construction, and kinds 0, 2 and the default need Float values.
 */
package app.ui.listeners;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import layers.CompositeLayer;
import scroll.ScrollbarFader;
import shape.ShapeBackground;
import shape.ShapeBackgroundState;

public final class AnimatorValueListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public AnimatorValueListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        switch (kind) {
            case 0:
                ((TextInputLayout) target).B0.k((Float) animator.getAnimatedValue());
                return;
            case 1:
                com.airbnb.lottie.b_2 drawable = (com.airbnb.lottie.b_2) target;

                CompositeLayer layer = drawable.t;
                if (layer != null) {
                    // Progress comes from the drawable's j, not from the animator, and a missing
                    // layer skips the update.
                    layer.setProgress(drawable.j.b());
                }
                return;
            case 2:
                float interpolation = (Float) animator.getAnimatedValue();
                ShapeBackground background = ((BottomSheetBehavior) target).i;
                if (background != null) {
                    ShapeBackgroundState state = background.state;
                    // The path is marked dirty and the background redrawn only when the
                    // interpolation actually changes.
                    if (state.interpolation != interpolation) {
                        state.interpolation = interpolation;
                        background.pathDirty = true;
                        background.invalidateSelf();
                    }
                }
                return;
        }

        // Scales the value to an alpha up to 255; 0.5 gives 127.5, which the cast truncates to
        // 127. Thumb and track share it, then the host view redraws.
        int alpha = (int) (255.0F * (Float) animator.getAnimatedValue());
        ScrollbarFader fader = (ScrollbarFader) target;
        fader.thumbDrawable.setAlpha(alpha);
        fader.trackDrawable.setAlpha(alpha);
        fader.hostView.invalidate();
    }
}
