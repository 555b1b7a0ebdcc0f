/*
 * Holds the child views of one card item built from any of three layouts, with layoutKind
 * recording which constructor ran so getRoot can return the matching outermost view. Each
 * constructor fills the same fields from different concrete view types, so callers should rely
 * only on each field's declared type.
 */
package databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import binding.RootViewProvider;

import com.airbnb.lottie.LottieAnimationView;

public final class CardItemBinding implements RootViewProvider {
    /**
     * 0 for the ConstraintLayout constructor, 1 for the FrameLayout one, 2 for the one taking a
     * CardView first.
     */
    public final int layoutKind;
    public final ViewGroup root;
    public final TextView titleView;
    public final View background;
    /**
     * Plain View because layout 1 supplies an ImageView here and the other two a TextView.
     */
    public final View subtitleView;
    public final ImageView iconView;
    public final TextView valueView;
    public final TextView detailView;
    /**
     * A LottieAnimationView, ImageView or TextView depending on the constructor.
     */
    public final View animationView;

    public CardItemBinding(ConstraintLayout root, View background, TextView titleView, TextView valueView, TextView detailView, TextView subtitleView, AppCompatImageView iconView, LottieAnimationView animationView) {
        this.layoutKind = 0;
        this.root = root;
        this.background = background;
        this.titleView = titleView;
        this.valueView = valueView;
        this.detailView = detailView;
        this.subtitleView = subtitleView;
        this.iconView = iconView;
        this.animationView = animationView;
    }

    public CardItemBinding(FrameLayout root, TextView titleView, CardView background, ImageView subtitleView, ImageView iconView, TextView valueView, TextView detailView, ImageView animationView) {
        this.layoutKind = 1;
        this.root = root;
        this.titleView = titleView;
        this.background = background;
        this.subtitleView = subtitleView;
        this.iconView = iconView;
        this.valueView = valueView;
        this.detailView = detailView;
        this.animationView = animationView;
    }

    /**
     * Here root is the ConstraintLayout, but getRoot returns the CardView stored in background.
     */
    public CardItemBinding(CardView background, ConstraintLayout root, TextView titleView, ImageView iconView, TextView valueView, TextView detailView, TextView subtitleView, TextView animationView) {
        this.layoutKind = 2;
        this.background = background;
        this.root = root;
        this.titleView = titleView;
        this.iconView = iconView;
        this.valueView = valueView;
        this.detailView = detailView;
        this.subtitleView = subtitleView;
        this.animationView = animationView;
    }

    @Override
    public final View getRoot() {
        // Any kind other than 0 or 1 takes the default branch and returns background, not root.
        switch (this.layoutKind) {
            case 0:
                return (ConstraintLayout) this.root;
            case 1:
                return (FrameLayout) this.root;
            default:
                return (CardView) this.background;
        }
    }
}
