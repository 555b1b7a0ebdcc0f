package bindings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import binding.RootViewProvider;

/**
 * Binding of one app card of the apps grid (layout item_app): its title, card, logo and
 * install status. The kind is the layout's number in the merged binding and is not read.
 */
public final class AppItemBinding implements RootViewProvider {
    public final FrameLayout root;
    public final TextView titleText;
    public final CardView card;
    public final ImageView logo;
    public final TextView statusText;
    public final int kind;

    public AppItemBinding(FrameLayout root, TextView titleText, CardView card, ImageView logo, TextView statusText, int kind) {
        this.root = root;
        this.titleText = titleText;
        this.card = card;
        this.logo = logo;
        this.statusText = statusText;
        this.kind = kind;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
