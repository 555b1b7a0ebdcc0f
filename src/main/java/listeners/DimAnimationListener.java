package listeners;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import ge.tvg.R;

import androidx.fragment.app.Fragment;

/**
 * Applies an animated value between 1 and the panel value to a section with a side option panel.
 * Kind 0 (settings) scales the row list, any other kind (weather) dims the screen's other views.
 * The option panel is shown while the value is at or below panelValue.
 */
public final class DimAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final Fragment fragment;
    public final float panelValue;
    public final int kind;

    public DimAnimationListener(Fragment fragment, float panelValue, int kind) {
        this.fragment = fragment;
        this.panelValue = panelValue;
        this.kind = kind;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        View root = fragment.getView();
        // The view may be gone when the animation outlives it.
        if (root == null) {
            return;
        }
        float value = (Float) animator.getAnimatedValue();
        View panel;
        if (kind == 0) {
            panel = root.findViewById(R.id.rvOptions);
            View list = root.findViewById(R.id.llItems);
            list.setScaleX(value);
            list.setScaleY(value);
        } else {
            panel = root.findViewById(R.id.forecastRv);
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child != panel) {
                    child.setAlpha(value);
                }
            }
        }
        panel.setVisibility(value <= panelValue ? View.VISIBLE : View.GONE);
    }
}
