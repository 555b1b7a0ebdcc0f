/*
 * Gives typed access to the speed test's views: the three curve gauges, the progress indicator,
 * the two result layouts, and the title, description, speed and time texts. inflate builds
 * R.layout.speed_test_view and passes it to bind. bind checks all fourteen children in field
 * order, throws at the first missing id, and then wraps them together with the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import binding.RootViewProvider;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import ge.tvg.R;
import ge.tvg.presentation.ui.components.speed_test.RoundCurveView;

/**
 * Binding of R.layout.speed_test_view, the speed test gauges and results.
 */
public final class SpeedTestViewBinding implements RootViewProvider {
    /**
     * Cast from the view given to bind; it is also what getRoot returns.
     */
    public final ConstraintLayout root;
    public final LinearLayout llCdnResults;
    public final LinearLayout llResults;
    /**
     * rcvSpeed, rcvCdn and rcvInternet are distinct RoundCurveView instances, each found under its
     * own id in bind.
     */
    public final RoundCurveView rcvSpeed;
    public final RoundCurveView rcvCdn;
    public final RoundCurveView rcvInternet;
    public final LinearProgressIndicator speedTestProgress;
    public final TextView tvDescription;
    public final TextView tvCdnSpeed;
    public final TextView tvCdnTime;
    public final TextView tvSpeed;
    public final TextView tvTime;
    public final TextView tvSpeedTitle;
    public final TextView tvTimeTitle;
    public final TextView tvTitle;

    /**
     * Does no null checks of its own; arguments follow field order, with root first.
     */
    public SpeedTestViewBinding(ConstraintLayout root, LinearLayout llCdnResults, LinearLayout llResults, RoundCurveView rcvSpeed, RoundCurveView rcvCdn, RoundCurveView rcvInternet, LinearProgressIndicator speedTestProgress, TextView tvDescription, TextView tvCdnSpeed, TextView tvCdnTime, TextView tvSpeed, TextView tvTime, TextView tvSpeedTitle, TextView tvTimeTitle, TextView tvTitle) {
        this.root = root;
        this.llCdnResults = llCdnResults;
        this.llResults = llResults;
        this.rcvSpeed = rcvSpeed;
        this.rcvCdn = rcvCdn;
        this.rcvInternet = rcvInternet;
        this.speedTestProgress = speedTestProgress;
        this.tvDescription = tvDescription;
        this.tvCdnSpeed = tvCdnSpeed;
        this.tvCdnTime = tvCdnTime;
        this.tvSpeed = tvSpeed;
        this.tvTime = tvTime;
        this.tvSpeedTitle = tvSpeedTitle;
        this.tvTimeTitle = tvTimeTitle;
        this.tvTitle = tvTitle;
    }

    /**
     * Exposes the same ConstraintLayout as root through the RootViewProvider interface.
     */
    @Override
    public final View getRoot() {
        return root;
    }

    /**
     * Shorthand for inflating with no parent and no attaching, which leaves the root's layout_
     * attributes unapplied.
     */
    public static SpeedTestViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SpeedTestViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is never passed to the inflater: a true value there would make inflate
        // return parent, and bind would then be handed the wrong view.
        View view = inflater.inflate(R.layout.speed_test_view, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true; otherwise this call throws
            // NullPointerException before any view is checked.
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Throws NullPointerException naming the first view the layout lacks.
     */
    public static SpeedTestViewBinding bind(View view) {
        // Lookups start with the result layouts and end with tvTitle; a layout missing several ids
        // reports only the earliest in this order.
        LinearLayout llCdnResults = view.findViewById(R.id.llCdnResults);
        if (llCdnResults == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.llCdnResults));
        }
        LinearLayout llResults = view.findViewById(R.id.llResults);
        if (llResults == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.llResults));
        }
        RoundCurveView rcvSpeed = view.findViewById(R.id.rcvSpeed);
        if (rcvSpeed == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.rcvSpeed));
        }
        RoundCurveView rcvCdn = view.findViewById(R.id.rcvCdn);
        if (rcvCdn == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.rcvCdn));
        }
        RoundCurveView rcvInternet = view.findViewById(R.id.rcvInternet);
        if (rcvInternet == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.rcvInternet));
        }
        // The generic findViewById result is cast at this assignment, so a view of another class
        // under this id throws ClassCastException here rather than reaching the null check's
        // NullPointerException.
        LinearProgressIndicator speedTestProgress = view.findViewById(R.id.speedTestProgress);
        if (speedTestProgress == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.speedTestProgress));
        }
        // The eight TextView lookups follow in field order, from tvDescription to tvTitle.
        TextView tvDescription = view.findViewById(R.id.tvDescription);
        if (tvDescription == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tvDescription));
        }
        TextView tvCdnSpeed = view.findViewById(R.id.tvCdnSpeed);
        if (tvCdnSpeed == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tvCdnSpeed));
        }
        TextView tvCdnTime = view.findViewById(R.id.tvCdnTime);
        if (tvCdnTime == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tvCdnTime));
        }
        TextView tvSpeed = view.findViewById(R.id.tvSpeed);
        if (tvSpeed == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tvSpeed));
        }
        TextView tvTime = view.findViewById(R.id.tvTime);
        if (tvTime == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tvTime));
        }
        TextView tvSpeedTitle = view.findViewById(R.id.tvSpeedTitle);
        if (tvSpeedTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tvSpeedTitle));
        }
        TextView tvTimeTitle = view.findViewById(R.id.tvTimeTitle);
        if (tvTimeTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tvTimeTitle));
        }
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        if (tvTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tvTitle));
        }
        // Only reached when all fourteen lookups succeed; the root cast then throws
        // ClassCastException if the layout's root is not a ConstraintLayout.
        return new SpeedTestViewBinding((ConstraintLayout) view, llCdnResults, llResults, rcvSpeed, rcvCdn, rcvInternet, speedTestProgress, tvDescription, tvCdnSpeed, tvCdnTime, tvSpeed, tvTime, tvSpeedTitle, tvTimeTitle, tvTitle);
    }
}
