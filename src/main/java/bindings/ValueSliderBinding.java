/*
 * Holds the views of one slider: up and down buttons, two accent bars, a label and a value. The
 * constructor only stores them, and getRoot returns the ConstraintLayout.
 */
package bindings;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import binding.RootViewProvider;

/**
 * One time-picker slider (R.layout.value_slider, kind 4): up and down buttons, the two accent
 * bars, the label and the value.
 */
public final class ValueSliderBinding implements RootViewProvider {
    public final int kind;
    public final ConstraintLayout root;
    /**
     * The buttons and accents are typed as plain View, so any view type in the layout fits;
     * callers that need more must cast.
     */
    public final View btnDown;
    public final View btnUp;
    public final View accentRight;
    public final View accentLeft;
    public final TextView labelText;
    public final TextView valueText;

    /**
     * kind comes last in the constructor but is the first field assigned.
     */
    public ValueSliderBinding(ConstraintLayout root, View btnDown, View btnUp, View accentRight,
            View accentLeft, TextView labelText, TextView valueText, int kind) {
        this.kind = kind;
        this.root = root;
        this.btnDown = btnDown;
        this.btnUp = btnUp;
        this.accentRight = accentRight;
        this.accentLeft = accentLeft;
        this.labelText = labelText;
        this.valueText = valueText;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
