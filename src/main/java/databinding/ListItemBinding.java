/*
 * Inflates one list-row layout and binds its children by id, failing with an exception that names
 * the first expected child that is absent. inflate checks eight ids in a fixed order. Only when
 * all eight are present does it wrap the root and five of the views in a ListItemBinding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import binding.RootViewProvider;

import androidx.viewbinding.ViewBindings;

public final class ListItemBinding implements RootViewProvider {
    public final ConstraintLayout rootView;

    public final TextView badgeView;

    public final TextView subtitleView;

    public final TextView titleView;

    public final TextView timeView;

    public final ImageView iconView;

    /**
     * Only stores references; every presence check happens in inflate.
     */
    public ListItemBinding(ConstraintLayout rootView, TextView badgeView,
            TextView subtitleView, ImageView iconView,
            TextView titleView, TextView timeView) {
        this.rootView = rootView;
        this.badgeView = badgeView;
        this.subtitleView = subtitleView;
        this.iconView = iconView;
        this.titleView = titleView;
        this.timeView = timeView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static ListItemBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller must add the returned root to a
        // container itself.
        View view = inflater.inflate(2131623965, null, false);
        // Each step sets missingId to the id about to be looked up, so on failure it holds exactly
        // the lookup that returned null.
        int missingId = 2131427482;
        TextView badgeView = (TextView) ViewBindings.findChildViewById(view, 2131427482);
        if (badgeView != null) {
            missingId = 2131427483;
            TextView subtitleView = (TextView) ViewBindings.findChildViewById(view, 2131427483);
            if (subtitleView != null) {
                missingId = 2131427801;
                // This lookup and the next two are checked for presence only; those views are not
                // kept in the binding.
                if ((ImageView) ViewBindings.findChildViewById(view, 2131427801) != null) {
                    missingId = 2131427860;
                    if ((LinearLayout) ViewBindings.findChildViewById(view, 2131427860) != null) {
                        missingId = 2131427883;
                        if ((TextView) ViewBindings.findChildViewById(view, 2131427883) != null) {
                            missingId = 2131428067;
                            ImageView iconView = (ImageView) ViewBindings.findChildViewById(view, 2131428067);
                            if (iconView != null) {
                                missingId = 2131428326;
                                TextView titleView = (TextView) ViewBindings.findChildViewById(view, 2131428326);
                                if (titleView != null) {
                                    missingId = 2131428337;
                                    TextView timeView = (TextView) ViewBindings.findChildViewById(view, 2131428337);
                                    if (timeView != null) {
                                        // The inflated root is cast to ConstraintLayout, so the
                                        // layout's top view must be one.
                                        return new ListItemBinding((ConstraintLayout) view,
                                                badgeView,
                                                subtitleView,
                                                iconView,
                                                titleView,
                                                timeView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into a readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
