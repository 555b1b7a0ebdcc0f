/*
 * Inflates the splash layout without a parent and builds a binding over its five required views.
 * They are looked up one by one in a fixed order: the mapping text, the spinner, the update title,
 * the update progress bar and the retry button. A missing view ends the lookup with a
 * NullPointerException instead of a partly filled binding, so every field of a returned binding is
 * non-null.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import binding.RootViewProvider;

import ge.tvg.R;

/**
 * The splash screen: the device mapping text, the loading spinner, and the update title, progress
 * bar and retry button.
 */
public final class SplashControlsBinding implements RootViewProvider {
    public final ConstraintLayout root;

    public final TextView resultMap;

    public final ProgressBar progressBar;

    public final TextView tvUpdateTitle;

    public final ProgressBar updateProgress;

    public final TextView btnTryUpdateAgain;

    public SplashControlsBinding(ConstraintLayout root, TextView resultMap, ProgressBar progressBar,
            TextView tvUpdateTitle, ProgressBar updateProgress, TextView btnTryUpdateAgain) {
        this.root = root;
        this.resultMap = resultMap;
        this.progressBar = progressBar;
        this.tvUpdateTitle = tvUpdateTitle;
        this.updateProgress = updateProgress;
        this.btnTryUpdateAgain = btnTryUpdateAgain;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    public static SplashControlsBinding inflate(LayoutInflater inflater) {
        // The null parent leaves the root unattached and without layout params from a parent; the
        // caller must attach it.
        View view = inflater.inflate(R.layout.splash_controls, null, false);
        // missingId is updated before each lookup, so the exception names the first view that came
        // back null.
        int missingId = R.id.resultMap;
        TextView resultMap = ViewBindings.findChildViewById(view, missingId);
        if (resultMap != null) {
            // The spinner's id is splashProgress while its field is progressBar, so a missing
            // spinner is reported under splashProgress.
            missingId = R.id.splashProgress;
            ProgressBar progressBar = ViewBindings.findChildViewById(view, missingId);
            if (progressBar != null) {
                missingId = R.id.tvUpdateTitle;
                TextView tvUpdateTitle = ViewBindings.findChildViewById(view, missingId);
                if (tvUpdateTitle != null) {
                    missingId = R.id.updateProgress;
                    ProgressBar updateProgress = ViewBindings.findChildViewById(view, missingId);
                    if (updateProgress != null) {
                        missingId = R.id.btnTryUpdateAgain;
                        // The retry control is read as a TextView. A Button works, since it
                        // extends TextView; a view of another type with this id throws
                        // ClassCastException at this assignment.
                        TextView btnTryUpdateAgain = ViewBindings.findChildViewById(view, missingId);
                        if (btnTryUpdateAgain != null) {
                            return new SplashControlsBinding((ConstraintLayout) view, resultMap, progressBar,
                                    tvUpdateTitle, updateProgress, btnTryUpdateAgain);
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package, type and entry name of the id that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
