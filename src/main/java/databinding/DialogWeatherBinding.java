/*
 * Turns the dialog_weather layout into a typed holder of its LinearLayout root and ten child
 * views. inflate builds the view tree without attaching it, adds it to parent only when asked, and
 * hands it to bind. bind looks up every child by id, throws at the first absent one, and passes
 * the results to the constructor. All fields are final, so one instance mirrors one inflated tree
 * and is never re-pointed.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import binding.RootViewProvider;
import ge.tvg.R;

/**
 * Binding of R.layout.dialog_weather, the day details dialog.
 */
public final class DialogWeatherBinding implements RootViewProvider {
    public final LinearLayout root;
    public final TextView cityTv;
    public final Button closeBtn;
    public final ImageView todayWeatherIcon;
    public final TextView dayTempTv;
    public final TextView nightTempTv;
    public final TextView windTv;
    public final TextView detailTv;
    public final TextView humidityTv;
    public final TextView pressureTv;
    public final TextView dateTv;

    /**
     * Stores the views exactly as given with no null checks, so a caller that skips bind must pass
     * complete, non-null views itself.
     */
    public DialogWeatherBinding(LinearLayout root, TextView cityTv, Button closeBtn, ImageView todayWeatherIcon, TextView dayTempTv, TextView nightTempTv, TextView windTv, TextView detailTv, TextView humidityTv, TextView pressureTv, TextView dateTv) {
        this.root = root;
        this.cityTv = cityTv;
        this.closeBtn = closeBtn;
        this.todayWeatherIcon = todayWeatherIcon;
        this.dayTempTv = dayTempTv;
        this.nightTempTv = nightTempTv;
        this.windTv = windTv;
        this.detailTv = detailTv;
        this.humidityTv = humidityTv;
        this.pressureTv = pressureTv;
        this.dateTv = dateTv;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    /**
     * Same as inflate(inflater, null, false): with no parent, the inflater cannot give the root
     * layout params taken from a parent, and nothing is attached.
     */
    public static DialogWeatherBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogWeatherBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater always gets false, so attaching happens only through the addView below. A
        // non-null parent still lets the inflater build layout params for the root.
        View view = inflater.inflate(R.layout.dialog_weather, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, because addView is called
            // on it directly.
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Throws NullPointerException naming the first view the layout lacks.
     */
    public static DialogWeatherBinding bind(View view) {
        // Lookups run in the constructor's argument order, so if both cityTv and dateTv were
        // absent, the message would name cityTv, the first one checked.
        TextView cityTv = view.findViewById(R.id.cityTv);
        if (cityTv == null) {
            // getResourceName turns the int id into its package:type/name form, so the message
            // names the view rather than a raw number.
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.cityTv));
        }
        Button closeBtn = view.findViewById(R.id.closeBtn);
        if (closeBtn == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.closeBtn));
        }
        ImageView todayWeatherIcon = view.findViewById(R.id.todayWeatherIcon);
        if (todayWeatherIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.todayWeatherIcon));
        }
        TextView dayTempTv = view.findViewById(R.id.dayTempTv);
        if (dayTempTv == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.dayTempTv));
        }
        TextView nightTempTv = view.findViewById(R.id.nightTempTv);
        if (nightTempTv == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.nightTempTv));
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
        TextView dateTv = view.findViewById(R.id.dateTv);
        if (dateTv == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.dateTv));
        }
        // The root cast needs the layout's top element to be a LinearLayout. Any other type fails
        // here with ClassCastException, and only after all ten children were found.
        return new DialogWeatherBinding((LinearLayout) view, cityTv, closeBtn, todayWeatherIcon, dayTempTv, nightTempTv, windTv, detailTv, humidityTv, pressureTv, dateTv);
    }
}
