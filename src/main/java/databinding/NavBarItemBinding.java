package databinding;

import android.view.View;

import binding.RootViewProvider;

/**
 * Covers two layouts selected by layoutKind: kind 0 is the nav bar item (a ConstraintLayout root
 * with its indicator view), kind 1 the option row, whose root TextView is also its indicator.
 */
public final class NavBarItemBinding implements RootViewProvider {
    public final int layoutKind;

    public final View root;

    public final View indicator;

    public NavBarItemBinding(View root, int layoutKind, View indicator) {
        this.root = root;
        this.layoutKind = layoutKind;
        this.indicator = indicator;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
