/*
 * Turns the profile layout into a holder of a FrameLayout root and twenty-six child views: a
 * scroll view, a progress bar, the name text, eleven LinearLayout rows and twelve value texts.
 * inflate creates the tree unattached, optionally adds it to parent, then calls bind. bind
 * resolves every child by id in a fixed order and throws at the first absent one, so it never
 * returns a half-filled binding. The fields are final and refer to that one tree.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import binding.RootViewProvider;
import ge.tvg.R;

/**
 * Binding of R.layout.profile, the subscriber profile.
 */
public final class ProfileBinding implements RootViewProvider {
    /**
     * Typed as FrameLayout; bind enforces this with a cast after all lookups.
     */
    public final FrameLayout root;
    /**
     * scrollView and progressBar are bound independently; which of them is visible is not decided
     * here.
     */
    public final ScrollView scrollView;
    public final ProgressBar progressBar;
    public final TextView tvName;
    /**
     * Each LinearLayout has a TextView with the same suffix, e.g. llPhone with tvPhone. The eleven
     * pairs are separate fields, so a row container and its value text can be handled apart.
     */
    public final LinearLayout llPersonalNumber;
    public final LinearLayout llPhone;
    public final LinearLayout llEmail;
    /**
     * Like the other pairs, llStatus and tvStatus are plain references. This binding sets neither
     * text nor visibility, so their initial state comes from the layout.
     */
    public final LinearLayout llStatus;
    public final LinearLayout llAddress;
    public final LinearLayout llPackageName;
    public final LinearLayout llPackagePrice;
    public final LinearLayout llBalance;
    public final LinearLayout llMinimumPayment;
    public final LinearLayout llServiceStart;
    public final LinearLayout llServiceEnd;
    public final TextView tvPersonalNumber;
    public final TextView tvPhone;
    public final TextView tvEmail;
    public final TextView tvStatus;
    public final TextView tvAddress;
    /**
     * tvCurrency and tvName are the only texts here without a matching ll row.
     */
    public final TextView tvCurrency;
    public final TextView tvPackageName;
    public final TextView tvPackagePrice;
    public final TextView tvBalance;
    public final TextView tvMinimumPayment;
    public final TextView tvServiceStart;
    public final TextView tvServiceEnd;

    /**
     * Twenty-seven parameters, in the same order as the fields, are assigned without checks, so
     * only bind's lookups make them non-null.
     */
    public ProfileBinding(FrameLayout root, ScrollView scrollView, ProgressBar progressBar, TextView tvName, LinearLayout llPersonalNumber, LinearLayout llPhone, LinearLayout llEmail, LinearLayout llStatus, LinearLayout llAddress, LinearLayout llPackageName, LinearLayout llPackagePrice, LinearLayout llBalance, LinearLayout llMinimumPayment, LinearLayout llServiceStart, LinearLayout llServiceEnd, TextView tvPersonalNumber, TextView tvPhone, TextView tvEmail, TextView tvStatus, TextView tvAddress, TextView tvCurrency, TextView tvPackageName, TextView tvPackagePrice, TextView tvBalance, TextView tvMinimumPayment, TextView tvServiceStart, TextView tvServiceEnd) {
        this.root = root;
        this.scrollView = scrollView;
        this.progressBar = progressBar;
        this.tvName = tvName;
        this.llPersonalNumber = llPersonalNumber;
        this.llPhone = llPhone;
        this.llEmail = llEmail;
        this.llStatus = llStatus;
        this.llAddress = llAddress;
        this.llPackageName = llPackageName;
        this.llPackagePrice = llPackagePrice;
        this.llBalance = llBalance;
        this.llMinimumPayment = llMinimumPayment;
        this.llServiceStart = llServiceStart;
        this.llServiceEnd = llServiceEnd;
        this.tvPersonalNumber = tvPersonalNumber;
        this.tvPhone = tvPhone;
        this.tvEmail = tvEmail;
        this.tvStatus = tvStatus;
        this.tvAddress = tvAddress;
        this.tvCurrency = tvCurrency;
        this.tvPackageName = tvPackageName;
        this.tvPackagePrice = tvPackagePrice;
        this.tvBalance = tvBalance;
        this.tvMinimumPayment = tvMinimumPayment;
        this.tvServiceStart = tvServiceStart;
        this.tvServiceEnd = tvServiceEnd;
    }

    /**
     * Returns root typed as View for RootViewProvider callers.
     */
    @Override
    public final View getRoot() {
        return root;
    }

    /**
     * Same as inflate(inflater, null, false); with no parent, the inflater cannot give the root
     * layout params taken from one.
     */
    public static ProfileBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching. With true it would return parent
        // instead of the profile root, and bind would then cast the wrong view.
        View view = inflater.inflate(R.layout.profile, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true and parent is null.
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Throws NullPointerException naming the first view the layout lacks.
     */
    public static ProfileBinding bind(View view) {
        // Lookups run as scrollView, progressBar, tvName, the eleven rows, then the twelve texts.
        // The first null stops bind; for example, a layout lacking both llEmail and tvEmail
        // reports only llEmail.
        ScrollView scrollView = view.findViewById(R.id.scrollView);
        if (scrollView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.scrollView));
        }
        ProgressBar progressBar = view.findViewById(R.id.progressBar);
        if (progressBar == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.progressBar));
        }
        // view.findViewById checks view itself first, then its descendants at any depth.
        TextView tvName = view.findViewById(R.id.tvName);
        if (tvName == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tvName));
        }
        // findViewById is generic, so a view of another class under this id throws
        // ClassCastException on this line rather than returning null.
        LinearLayout llPersonalNumber = view.findViewById(R.id.llPersonalNumber);
        if (llPersonalNumber == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.llPersonalNumber));
        }
        LinearLayout llPhone = view.findViewById(R.id.llPhone);
        if (llPhone == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.llPhone));
        }
        LinearLayout llEmail = view.findViewById(R.id.llEmail);
        if (llEmail == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.llEmail));
        }
        LinearLayout llStatus = view.findViewById(R.id.llStatus);
        if (llStatus == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.llStatus));
        }
        LinearLayout llAddress = view.findViewById(R.id.llAddress);
        if (llAddress == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.llAddress));
        }
        LinearLayout llPackageName = view.findViewById(R.id.llPackageName);
        if (llPackageName == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.llPackageName));
        }
        LinearLayout llPackagePrice = view.findViewById(R.id.llPackagePrice);
        if (llPackagePrice == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.llPackagePrice));
        }
        LinearLayout llBalance = view.findViewById(R.id.llBalance);
        if (llBalance == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.llBalance));
        }
        LinearLayout llMinimumPayment = view.findViewById(R.id.llMinimumPayment);
        if (llMinimumPayment == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.llMinimumPayment));
        }
        LinearLayout llServiceStart = view.findViewById(R.id.llServiceStart);
        if (llServiceStart == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.llServiceStart));
        }
        LinearLayout llServiceEnd = view.findViewById(R.id.llServiceEnd);
        if (llServiceEnd == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.llServiceEnd));
        }
        // The value texts start here. They are found anywhere under view, not necessarily inside
        // their matching row.
        TextView tvPersonalNumber = view.findViewById(R.id.tvPersonalNumber);
        if (tvPersonalNumber == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tvPersonalNumber));
        }
        TextView tvPhone = view.findViewById(R.id.tvPhone);
        if (tvPhone == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tvPhone));
        }
        TextView tvEmail = view.findViewById(R.id.tvEmail);
        if (tvEmail == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tvEmail));
        }
        TextView tvStatus = view.findViewById(R.id.tvStatus);
        if (tvStatus == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tvStatus));
        }
        TextView tvAddress = view.findViewById(R.id.tvAddress);
        if (tvAddress == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tvAddress));
        }
        // tvCurrency sits between tvAddress and tvPackageName in the check order, so when several
        // are missing it is reported before the package texts.
        TextView tvCurrency = view.findViewById(R.id.tvCurrency);
        if (tvCurrency == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tvCurrency));
        }
        TextView tvPackageName = view.findViewById(R.id.tvPackageName);
        if (tvPackageName == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tvPackageName));
        }
        TextView tvPackagePrice = view.findViewById(R.id.tvPackagePrice);
        if (tvPackagePrice == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tvPackagePrice));
        }
        TextView tvBalance = view.findViewById(R.id.tvBalance);
        if (tvBalance == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tvBalance));
        }
        TextView tvMinimumPayment = view.findViewById(R.id.tvMinimumPayment);
        if (tvMinimumPayment == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tvMinimumPayment));
        }
        TextView tvServiceStart = view.findViewById(R.id.tvServiceStart);
        if (tvServiceStart == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tvServiceStart));
        }
        TextView tvServiceEnd = view.findViewById(R.id.tvServiceEnd);
        if (tvServiceEnd == null) {
            // getResourceName gives the full package:type/name form of the id, so the message
            // identifies the layout entry.
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tvServiceEnd));
        }
        // The FrameLayout cast is the last step, after all twenty-six children passed; a root of
        // another type fails here with ClassCastException.
        return new ProfileBinding((FrameLayout) view, scrollView, progressBar, tvName, llPersonalNumber, llPhone, llEmail, llStatus, llAddress, llPackageName, llPackagePrice, llBalance, llMinimumPayment, llServiceStart, llServiceEnd, tvPersonalNumber, tvPhone, tvEmail, tvStatus, tvAddress, tvCurrency, tvPackageName, tvPackagePrice, tvBalance, tvMinimumPayment, tvServiceStart, tvServiceEnd);
    }
}
