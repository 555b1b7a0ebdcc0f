/*
 * Inflates the mobile home screen, adds it to the parent if asked, then looks up the guideline,
 * logo and both lists in a fixed order. A binding is returned only when all four are found;
 * otherwise the factory throws, so a returned binding never holds a null view.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import ge.tvg.R;

/**
 * The mobile home screen: the operator logo, the category list and the channel rows, whose start
 * follows the guideline.
 */
public final class MenuBinding implements RootViewProvider {
    public final ConstraintLayout root;

    public final Guideline guideline;

    public final ImageView ivLogo;

    public final RecyclerView rvCategories;

    public final RecyclerView rvChannels;

    public MenuBinding(ConstraintLayout root, Guideline guideline, ImageView ivLogo, RecyclerView rvCategories,
            RecyclerView rvChannels) {
        this.root = root;
        this.guideline = guideline;
        this.ivLogo = ivLogo;
        this.rvCategories = rvCategories;
        this.rvChannels = rvChannels;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    public static MenuBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach false gives the root the parent's layout params without
        // adding it. addView below does the attaching, and it needs a non-null parent whenever
        // attachToParent is true.
        View view = inflater.inflate(R.layout.menu, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // missingId always holds the id being looked up, so the final exception names the first
        // view that came back null. For example, an absent logo reports R.id.ivLogo's resource
        // name.
        int missingId = R.id.menuGuideline;
        Guideline guideline = ViewBindings.findChildViewById(view, missingId);
        if (guideline != null) {
            missingId = R.id.ivLogo;
            ImageView ivLogo = ViewBindings.findChildViewById(view, missingId);
            if (ivLogo != null) {
                missingId = R.id.rvCategories;
                RecyclerView rvCategories = ViewBindings.findChildViewById(view, missingId);
                if (rvCategories != null) {
                    missingId = R.id.rvChannels;
                    RecyclerView rvChannels = ViewBindings.findChildViewById(view, missingId);
                    if (rvChannels != null) {
                        // The cast expects a ConstraintLayout root; any other root type throws
                        // ClassCastException.
                        return new MenuBinding((ConstraintLayout) view, guideline, ivLogo, rvCategories, rvChannels);
                    }
                }
            }
        }
        // Reached by falling out of any failed check above.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
