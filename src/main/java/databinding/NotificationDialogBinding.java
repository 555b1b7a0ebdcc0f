/*
 * Wraps the notification_dialog layout in a holder of nine views: an image, four texts and three
 * text buttons under a ConstraintLayout root. inflate creates the tree without attaching it, adds
 * it to parent when asked, and delegates to bind. bind must find all eight children or throw. The
 * fields are final, so one instance belongs to one inflated tree.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import binding.RootViewProvider;

import ge.tvg.R;

/**
 * The notification dialog: an icon, title, message, date and counter line, and the cancel,
 * previous and next buttons. Used by the notification pop-up, the exit dialog and the settings
 * info dialog.
 */
public final class NotificationDialogBinding implements RootViewProvider {
    public final ConstraintLayout root;

    public final ImageView iconNotification;

    public final TextView tvTitle;

    public final TextView tvMessage;

    public final TextView tvDate;

    public final TextView tvCounter;

    public final TextView btnCancel;

    public final TextView btnPrevious;

    public final TextView btnNext;

    /**
     * No checks are made here; bind passes only non-null views, but direct callers must do the
     * same themselves.
     */
    public NotificationDialogBinding(ConstraintLayout root, ImageView iconNotification, TextView tvTitle,
            TextView tvMessage, TextView tvDate, TextView tvCounter, TextView btnCancel,
            TextView btnPrevious, TextView btnNext) {
        this.root = root;
        this.iconNotification = iconNotification;
        this.tvTitle = tvTitle;
        this.tvMessage = tvMessage;
        this.tvDate = tvDate;
        this.tvCounter = tvCounter;
        this.btnCancel = btnCancel;
        this.btnPrevious = btnPrevious;
        this.btnNext = btnNext;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    /**
     * There is no single-argument inflate here, so callers always pass parent and attachToParent.
     * If attachToParent is true, parent must not be null.
     */
    public static NotificationDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching, so the inflated root, not parent, is
        // what reaches bind.
        View view = inflater.inflate(R.layout.notification_dialog, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static NotificationDialogBinding bind(View view) {
        // missingId is updated before each lookup, so the exception names the first view that came
        // back null.
        int missingId = R.id.iconNotification;
        // ViewBindings.findChildViewById searches within view's children, so the root itself is
        // never matched even if it carries this id.
        ImageView iconNotification = ViewBindings.findChildViewById(view, missingId);
        if (iconNotification != null) {
            missingId = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(view, missingId);
            if (tvTitle != null) {
                missingId = R.id.tvMessage;
                TextView tvMessage = ViewBindings.findChildViewById(view, missingId);
                if (tvMessage != null) {
                    missingId = R.id.tvDate;
                    TextView tvDate = ViewBindings.findChildViewById(view, missingId);
                    if (tvDate != null) {
                        missingId = R.id.tvCounter;
                        TextView tvCounter = ViewBindings.findChildViewById(view, missingId);
                        if (tvCounter != null) {
                            missingId = R.id.btnCancel;
                            TextView btnCancel = ViewBindings.findChildViewById(view, missingId);
                            if (btnCancel != null) {
                                missingId = R.id.btnPrevious;
                                TextView btnPrevious = ViewBindings.findChildViewById(view, missingId);
                                if (btnPrevious != null) {
                                    missingId = R.id.btnNext;
                                    TextView btnNext = ViewBindings.findChildViewById(view, missingId);
                                    // Each nested check runs only after the previous one passed.
                                    // For example, with tvDate absent, tvCounter and the buttons
                                    // are never looked up and missingId stays R.id.tvDate.
                                    if (btnNext != null) {
                                        // Fails with ClassCastException if the layout's root is
                                        // not a ConstraintLayout.
                                        return new NotificationDialogBinding((ConstraintLayout) view,
                                                iconNotification, tvTitle, tvMessage, tvDate, tvCounter,
                                                btnCancel, btnPrevious, btnNext);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup; concat joins the fixed prefix with the resource name
        // of missingId.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
