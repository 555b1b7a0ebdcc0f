/*
 * Wraps the weather screen's layout in a holder of its ConstraintLayout root and fifteen child
 * views, among them two RecyclerViews, a Lottie animation and several texts. Control runs inflate,
 * then bind, then the constructor. inflate creates the tree detached and adds it to parent only on
 * request, while bind resolves each child by id before any object is made. A layout missing one
 * child yields no partial binding: bind throws instead, so an instance built through bind has all
 * fifteen child fields non-null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import binding.RootViewProvider;
import com.airbnb.lottie.LottieAnimationView;
import ge.tvg.R;

/**
 * Binding of R.layout.fragment_weather, the weather screen.
 */
public final class FragmentWeatherBinding implements RootViewProvider {
    public final ConstraintLayout root;
    public final TextView dateTv;
    public final TextView cityTv;
    /**
     * rv and forecastRv are separate lookups. Nothing here sets their adapters or layout managers;
     * that is left to the code that uses the binding.
     */
    public final RecyclerView rv;
    public final RecyclerView forecastRv;
    public final ImageView todayWeatherIcon;
    public final TextView todayTempTv;
    public final TextView windTv;
    public final TextView detailTv;
    public final TextView humidityTv;
    public final TextView pressureTv;
    public final View separatorView;
    public final TextView rvHeaderTv;
    /**
     * animationLoadError and loadErrorTv are plain references. This binding sets no visibility or
     * animation state, so their initial state comes from the layout.
     */
    public final LottieAnimationView animationLoadError;
    public final TextView loadErrorTv;
    public final ImageView appLogoIv;

    /**
     * Assigns fields one to one without checks. The parameter order matches the order in which
     * bind looks the views up, which keeps the two easy to keep in step when a view is added.
     */
    public FragmentWeatherBinding(ConstraintLayout root, TextView dateTv, TextView cityTv, RecyclerView rv, RecyclerView forecastRv, ImageView todayWeatherIcon, TextView todayTempTv, TextView windTv, TextView detailTv, TextView humidityTv, TextView pressureTv, View separatorView, TextView rvHeaderTv, LottieAnimationView animationLoadError, TextView loadErrorTv, ImageView appLogoIv) {
        this.root = root;
        this.dateTv = dateTv;
        this.cityTv = cityTv;
        this.rv = rv;
        this.forecastRv = forecastRv;
        this.todayWeatherIcon = todayWeatherIcon;
        this.todayTempTv = todayTempTv;
        this.windTv = windTv;
        this.detailTv = detailTv;
        this.humidityTv = humidityTv;
        this.pressureTv = pressureTv;
        this.separatorView = separatorView;
        this.rvHeaderTv = rvHeaderTv;
        this.animationLoadError = animationLoadError;
        this.loadErrorTv = loadErrorTv;
        this.appLogoIv = appLogoIv;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    /**
     * Same as inflate(inflater, null, false): a detached root without layout params from a parent.
     */
    public static FragmentWeatherBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentWeatherBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the inflater returns the new root rather than parent;
        // the explicit addView then does any attaching.
        View view = inflater.inflate(R.layout.fragment_weather, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attachToParent is true and parent is null.
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Throws NullPointerException naming the first view the layout lacks.
     */
    public static FragmentWeatherBinding bind(View view) {
        // Worked case: for a layout lacking both rv and appLogoIv, bind fails on rv, the third
        // lookup, and never reaches appLogoIv.
        TextView dateTv = view.findViewById(R.id.dateTv);
        if (dateTv == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.dateTv));
        }
        TextView cityTv = view.findViewById(R.id.cityTv);
        if (cityTv == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.cityTv));
        }
        RecyclerView rv = view.findViewById(R.id.rv);
        if (rv == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.rv));
        }
        RecyclerView forecastRv = view.findViewById(R.id.forecastRv);
        if (forecastRv == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.forecastRv));
        }
        ImageView todayWeatherIcon = view.findViewById(R.id.todayWeatherIcon);
        if (todayWeatherIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.todayWeatherIcon));
        }
        TextView todayTempTv = view.findViewById(R.id.todayTempTv);
        if (todayTempTv == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.todayTempTv));
        }
        TextView windTv = view.findViewById(R.id.windTv);
        if (windTv == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.windTv));
        }
        TextView detailTv = view.findViewById(R.id.detailTv);
        if (detailTv == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.detailTv));
        }
        TextView humidityTv = view.findViewById(R.id.humidityTv);
        if (humidityTv == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.humidityTv));
        }
        TextView pressureTv = view.findViewById(R.id.pressureTv);
        if (pressureTv == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.pressureTv));
        }
        // separatorView is typed as plain View, so any view class with this id passes. For the
        // typed lookups above, findViewById's generic return is cast at assignment, so a view of
        // the wrong class surfaces as ClassCastException there rather than as null.
        View separatorView = view.findViewById(R.id.separatorView);
        if (separatorView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.separatorView));
        }
        TextView rvHeaderTv = view.findViewById(R.id.rvHeaderTv);
        if (rvHeaderTv == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.rvHeaderTv));
        }
        LottieAnimationView animationLoadError = view.findViewById(R.id.animationLoadError);
        if (animationLoadError == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.animationLoadError));
        }
        TextView loadErrorTv = view.findViewById(R.id.loadErrorTv);
        if (loadErrorTv == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.loadErrorTv));
        }
        ImageView appLogoIv = view.findViewById(R.id.appLogoIv);
        if (appLogoIv == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.appLogoIv));
        }
        // Casting view to ConstraintLayout throws ClassCastException if the layout's root is
        // another type; this happens only after all fifteen checks pass.
        return new FragmentWeatherBinding((ConstraintLayout) view, dateTv, cityTv, rv, forecastRv, todayWeatherIcon, todayTempTv, windTv, detailTv, humidityTv, pressureTv, separatorView, rvHeaderTv, animationLoadError, loadErrorTv, appLogoIv);
    }
}
