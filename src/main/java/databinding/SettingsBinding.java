/*
 * Gives typed access to the settings screen's views. inflate builds the view tree from
 * R.layout.settings, attaches it if asked, and hands it to bind. bind looks up each required child
 * by id, stops with a NullPointerException at the first one absent, and passes the root and all
 * thirteen children to the constructor. Every field is final, so a binding stays tied to one
 * inflated tree.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import binding.RootViewProvider;
import ge.tvg.R;
import ge.tvg.presentation.ui.components.SettingsItemView;
import ge.tvg.presentation.ui.components.speed_test.SpeedTestView;

/**
 * Binding of R.layout.settings, the settings screen.
 */
public final class SettingsBinding implements RootViewProvider {
    /**
     * The view passed to bind, cast to ConstraintLayout; getRoot returns it.
     */
    public final ConstraintLayout root;
    public final RecyclerView rvOptions;
    public final Button btnSave;
    public final Button btnBack;
    public final ConstraintLayout clSnackbar;
    public final ConstraintLayout clSpeedTest;
    public final SpeedTestView speedTest;
    public final TextView networkSpeed;
    /**
     * The six SettingsItemView rows are looked up by bind after the speed views, in this same
     * order.
     */
    public final SettingsItemView itemStbId;
    public final SettingsItemView itemNetwork;
    public final SettingsItemView itemAnimation;
    public final SettingsItemView itemPreview;
    public final SettingsItemView itemLanguage;
    public final SettingsItemView itemCity;

    /**
     * Stores each argument as given without checking for null; bind is the path that guarantees
     * every view exists.
     */
    public SettingsBinding(ConstraintLayout root, RecyclerView rvOptions, Button btnSave, Button btnBack, ConstraintLayout clSnackbar, ConstraintLayout clSpeedTest, SpeedTestView speedTest, TextView networkSpeed, SettingsItemView itemStbId, SettingsItemView itemNetwork, SettingsItemView itemAnimation, SettingsItemView itemPreview, SettingsItemView itemLanguage, SettingsItemView itemCity) {
        this.root = root;
        this.rvOptions = rvOptions;
        this.btnSave = btnSave;
        this.btnBack = btnBack;
        this.clSnackbar = clSnackbar;
        this.clSpeedTest = clSpeedTest;
        this.speedTest = speedTest;
        this.networkSpeed = networkSpeed;
        this.itemStbId = itemStbId;
        this.itemNetwork = itemNetwork;
        this.itemAnimation = itemAnimation;
        this.itemPreview = itemPreview;
        this.itemLanguage = itemLanguage;
        this.itemCity = itemCity;
    }

    /**
     * Returns the same ConstraintLayout as root, for code that only knows RootViewProvider.
     */
    @Override
    public final View getRoot() {
        return root;
    }

    /**
     * With no parent, the inflater cannot apply the root's layout_ attributes from the XML, and
     * the view is left unattached.
     */
    public static SettingsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root gets matching layout params. Attaching is always
        // false here and done below, because inflating with attach true would return the parent,
        // and bind would then get the parent instead of the inflated root.
        View view = inflater.inflate(R.layout.settings, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent throws NullPointerException here, before bind
            // runs.
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Throws NullPointerException naming the first view the layout lacks.
     */
    public static SettingsBinding bind(View view) {
        // Each lookup searches the subtree of view, including view itself. The checks run in field
        // order, so when several ids are absent only the first is reported.
        RecyclerView rvOptions = view.findViewById(R.id.rvOptions);
        if (rvOptions == null) {
            // getResourceName gives the qualified name of the id (package, type and entry), so the
            // message names the exact view.
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.rvOptions));
        }
        Button btnSave = view.findViewById(R.id.btnSave);
        if (btnSave == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.btnSave));
        }
        Button btnBack = view.findViewById(R.id.btnBack);
        if (btnBack == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.btnBack));
        }
        ConstraintLayout clSnackbar = view.findViewById(R.id.clSnackbar);
        if (clSnackbar == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.clSnackbar));
        }
        ConstraintLayout clSpeedTest = view.findViewById(R.id.clSpeedTest);
        if (clSpeedTest == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.clSpeedTest));
        }
        SpeedTestView speedTest = view.findViewById(R.id.speedTest);
        if (speedTest == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.speedTest));
        }
        TextView networkSpeed = view.findViewById(R.id.networkSpeed);
        if (networkSpeed == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.networkSpeed));
        }
        SettingsItemView itemStbId = view.findViewById(R.id.itemStbId);
        if (itemStbId == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.itemStbId));
        }
        SettingsItemView itemNetwork = view.findViewById(R.id.itemNetwork);
        if (itemNetwork == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.itemNetwork));
        }
        SettingsItemView itemAnimation = view.findViewById(R.id.itemAnimation);
        if (itemAnimation == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.itemAnimation));
        }
        SettingsItemView itemPreview = view.findViewById(R.id.itemPreview);
        if (itemPreview == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.itemPreview));
        }
        SettingsItemView itemLanguage = view.findViewById(R.id.itemLanguage);
        if (itemLanguage == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.itemLanguage));
        }
        SettingsItemView itemCity = view.findViewById(R.id.itemCity);
        if (itemCity == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.itemCity));
        }
        // The cast comes after all thirteen lookups, so a layout whose root is not a
        // ConstraintLayout fails with ClassCastException only once every child has been found.
        return new SettingsBinding((ConstraintLayout) view, rvOptions, btnSave, btnBack, clSnackbar, clSpeedTest, speedTest, networkSpeed, itemStbId, itemNetwork, itemAnimation, itemPreview, itemLanguage, itemCity);
    }
}
