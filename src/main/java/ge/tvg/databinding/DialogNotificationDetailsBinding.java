package ge.tvg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import binding.RootViewProvider;
import ge.tvg.R;

/**
 * Binding of R.layout.dialog_notification_details, one message in full.
 */
public final class DialogNotificationDetailsBinding implements RootViewProvider {
    public final FrameLayout root;
    public final CardView card;
    public final TextView tvTitle;
    public final TextView tvFullMessage;
    public final TextView tvTimestamp;
    public final Button btnClose;

    public DialogNotificationDetailsBinding(FrameLayout root, CardView card, TextView tvTitle, TextView tvFullMessage, TextView tvTimestamp, Button btnClose) {
        this.root = root;
        this.card = card;
        this.tvTitle = tvTitle;
        this.tvFullMessage = tvFullMessage;
        this.tvTimestamp = tvTimestamp;
        this.btnClose = btnClose;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    public static DialogNotificationDetailsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogNotificationDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.dialog_notification_details, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Throws NullPointerException naming the first view the layout lacks.
     */
    public static DialogNotificationDetailsBinding bind(View view) {
        CardView card = view.findViewById(R.id.card);
        if (card == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.card));
        }
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        if (tvTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tvTitle));
        }
        TextView tvFullMessage = view.findViewById(R.id.tvFullMessage);
        if (tvFullMessage == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tvFullMessage));
        }
        TextView tvTimestamp = view.findViewById(R.id.tvTimestamp);
        if (tvTimestamp == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tvTimestamp));
        }
        Button btnClose = view.findViewById(R.id.btnClose);
        if (btnClose == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.btnClose));
        }
        return new DialogNotificationDetailsBinding((FrameLayout) view, card, tvTitle, tvFullMessage, tvTimestamp, btnClose);
    }
}
