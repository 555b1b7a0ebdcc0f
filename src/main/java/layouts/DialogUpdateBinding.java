/*
 * Binds the update dialog's root ConstraintLayout and its yes and no text views, checking that
 * both exist before construction.
 */
package layouts;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import binding.RootViewProvider;

import ge.tvg.R;

/**
 * The update question dialog with its yes and no buttons.
 */
public final class DialogUpdateBinding implements RootViewProvider {
    public final ConstraintLayout root;

    public final TextView udpyes;

    public final TextView udpno;

    public DialogUpdateBinding(ConstraintLayout root, TextView udpyes, TextView udpno) {
        this.root = root;
        this.udpyes = udpyes;
        this.udpno = udpno;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    public static DialogUpdateBinding bind(View view) {
        // missingId always holds the id of the latest lookup, so the exception names the view that
        // failed. If udpyes is found but udpno is not, the message names udpno.
        int missingId = R.id.udpyes;
        TextView udpyes = ViewBindings.findChildViewById(view, missingId);
        if (udpyes != null) {
            missingId = R.id.udpno;
            TextView udpno = ViewBindings.findChildViewById(view, missingId);
            if (udpno != null) {
                // The root must be a ConstraintLayout or the cast throws.
                return new DialogUpdateBinding((ConstraintLayout) view, udpyes, udpno);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
