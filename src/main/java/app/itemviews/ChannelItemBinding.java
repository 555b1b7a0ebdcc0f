/*
 * Keeps the views of one EPG channel row together, each final and set once by the constructor;
 * getRoot hands out the ConstraintLayout that encloses the rest.
 */
package app.itemviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import binding.RootViewProvider;

/**
 * One EPG channel row (R.layout.item_channel, kind 5): background, logo, number and name.
 */
public final class ChannelItemBinding implements RootViewProvider {
    public final int kind;
    public final ConstraintLayout rootLayout;
    public final View background;
    public final ImageView iconView;
    public final TextView numberView;
    public final TextView nameView;

    /**
     * Parameter order differs from field order: kind is taken last.
     */
    public ChannelItemBinding(ConstraintLayout rootLayout, View background, ImageView iconView,
            TextView numberView, TextView nameView, int kind) {
        // kind is only stored; this class never branches on it.
        this.kind = kind;
        this.rootLayout = rootLayout;
        this.background = background;
        this.iconView = iconView;
        this.numberView = numberView;
        this.nameView = nameView;
    }

    @Override
    public final View getRoot() {
        return rootLayout;
    }
}
