/*
 * Holds the views of one home-screen channel card so adapters reach them without repeated lookups;
 * every field is final and set once by the constructor, and the card itself is the root handed out
 * through RootViewProvider.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import binding.RootViewProvider;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * The home screen's channel card: the card, its content container, the favourite mark, the
 * loading overlay, the logo, the number and the name.
 */
public final class ChannelItemBinding implements RootViewProvider {
    /**
     * Kept as passed to the constructor; nothing in this class reads it.
     */
    public final int kind;

    public final CardView root;

    public final ConstraintLayout container;

    public final ImageView favoriteIcon;

    public final View loadingOverlay;

    public final ShapeableImageView ivLogo;

    public final TextView numberView;

    public final TextView name;

    public ChannelItemBinding(CardView root, ConstraintLayout container, ImageView favoriteIcon,
            View loadingOverlay, ShapeableImageView ivLogo, TextView numberView, TextView name, int kind) {
        this.root = root;
        this.container = container;
        this.favoriteIcon = favoriteIcon;
        this.loadingOverlay = loadingOverlay;
        this.ivLogo = ivLogo;
        this.numberView = numberView;
        this.name = name;
        this.kind = kind;
    }

    /**
     * Returns the outer CardView rather than the inner container, so whatever a parent adds or
     * measures is the whole card.
     */
    @Override
    public final View getRoot() {
        return root;
    }
}
