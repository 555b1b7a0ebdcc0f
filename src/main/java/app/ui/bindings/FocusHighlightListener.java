/*
 * Restyles one control when focus changes. For its kind it picks a focused or default background
 * and a matching text color, and applies both to the navigation retry button, a plain TextView,
 * the notification dialog's next button, or the weather dialog's close button. Text colors come
 * from the owner: the activity, a context passed to AppUtils.getThemeColor, or the fragment's
 * context.
 */
package app.ui.bindings;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util.AppUtils;

import databinding.NavigationBinding;
import databinding.NotificationDialogBinding;
import databinding.DialogWeatherBinding;

import ge.tvg.presentation.main.MainActivity;
import ge.tvg.presentation.ui.settings.SettingsFragment;
import ge.tvg.presentation.ui.weather.WeatherFragment;

import ge.tvg.R;

/**
 * One class serves four views, and kind decides how target and owner are cast. The pairs must
 * match: 0 takes a NavigationBinding and a MainActivity, 1 a TextView and a Context, 2 a
 * NotificationDialogBinding and a SettingsFragment, and any other kind a DialogWeatherBinding and a
 * WeatherFragment.
 */
public final class FocusHighlightListener implements View.OnFocusChangeListener {
    public final int kind;
    /**
     * Typed as Object, so a target and owner that don't match the kind are not caught at
     * construction. They fail with a ClassCastException on the first focus change.
     */
    public final Object target;
    public final Object owner;

    public FocusHighlightListener(Object target, int kind, Object owner) {
        this.kind = kind;
        this.target = target;
        this.owner = owner;
    }

    /**
     * The view argument is ignored; target is what gets restyled.
     */
    public final void onFocusChange(View view, boolean hasFocus) {
        int value;
        switch(this.kind) {
            case 0:
                NavigationBinding navigationBinding = (NavigationBinding)this.target;
                // The navigation button uses its own nav_button drawables, not the dialog button
                // backgrounds.
                value = hasFocus ? R.drawable.nav_button_focused : R.drawable.nav_button_default;
                navigationBinding.btnRetry.setBackgroundResource(value);
                if (hasFocus) {
                    navigationBinding.btnRetry.setTextColor(((MainActivity)this.owner).getColor(R.color.button_text_selected));
                } else {
                    navigationBinding.btnRetry.setTextColor(((MainActivity)this.owner).getColor(R.color.button_text));
                }
                return;
            case 1:
                // This kind uses button_background_focused, not the _selected drawable of kind 2
                // and the default kind. Its text color comes from AppUtils.getThemeColor given the
                // focus flag.
                value = hasFocus ? R.drawable.button_background_focused : R.drawable.button_background;
                ((TextView)this.target).setBackgroundResource(value);
                TextView textView = (TextView)this.target;
                textView.setTextColor(AppUtils.getThemeColor((Context)this.owner, hasFocus));
                return;
            case 2:
                NotificationDialogBinding dialogBinding = (NotificationDialogBinding)this.target;
                // requireContext throws if the fragment is not attached, so a focus change after
                // detaching fails here.
                Fragment settingsFragment = (SettingsFragment)this.owner;
                if (hasFocus) {
                    dialogBinding.btnNext.setBackgroundResource(R.drawable.button_background_selected);
                    value = settingsFragment.requireContext().getColor(R.color.button_text_selected);
                    dialogBinding.btnNext.setTextColor(value);
                } else {
                    dialogBinding.btnNext.setBackgroundResource(R.drawable.button_background);
                    value = settingsFragment.requireContext().getColor(R.color.button_text);
                    dialogBinding.btnNext.setTextColor(value);
                }
                return;
            // Any kind above 2 lands here and casts target to DialogWeatherBinding.
            default:
                DialogWeatherBinding weatherBinding = (DialogWeatherBinding)this.target;
                Fragment weatherFragment = (WeatherFragment)this.owner;
                if (hasFocus) {
                    weatherBinding.closeBtn.setBackgroundResource(R.drawable.button_background_selected);
                    value = weatherFragment.requireContext().getColor(R.color.button_text_selected);
                    weatherBinding.closeBtn.setTextColor(value);
                } else {
                    weatherBinding.closeBtn.setBackgroundResource(R.drawable.button_background);
                    value = weatherFragment.requireContext().getColor(R.color.button_text);
                    weatherBinding.closeBtn.setTextColor(value);
                }

        }
    }
}
