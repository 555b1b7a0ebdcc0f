/*
 * Groups the views of one mobile channel card for the code that fills it: the constructor sets
 * each final field once, and the card view is the root returned through RootViewProvider, so the
 * favourite views, logo, more button and texts all lie inside it.
 */
package app.layouts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import binding.RootViewProvider;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * The mobile channel card: the card, the favourite background and icon, the logo, the more button,
 * the number and the name.
 */
public final class ChannelItemBinding implements RootViewProvider {
    /**
     * Stored as passed in; nothing here reads it.
     */
    public final int kind;

    public final CardView cardView;

    public final View favoriteBackground;

    public final ImageView favoriteIcon;

    public final ShapeableImageView logoImage;

    public final ImageView moreButton;

    public final TextView numberView;

    public final TextView nameView;

    /**
     * kind is the last argument though declared first; the other views come in field order.
     */
    public ChannelItemBinding(CardView cardView, View favoriteBackground, ImageView favoriteIcon,
            ShapeableImageView logoImage, ImageView moreButton, TextView numberView, TextView nameView, int kind) {
        this.cardView = cardView;
        this.favoriteBackground = favoriteBackground;
        this.favoriteIcon = favoriteIcon;
        this.logoImage = logoImage;
        this.moreButton = moreButton;
        this.numberView = numberView;
        this.nameView = nameView;
        this.kind = kind;
    }

    @Override
    public final View getRoot() {
        return cardView;
    }
}
