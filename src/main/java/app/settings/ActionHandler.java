/*
 * Callback that receives a chosen list entry as a string and acts according to kind: 0 sets the
 * language item and 1 sets the city item on the settings screen, while any other kind switches the
 * weather screen to that city. The settings branches show the text, turn it into an option id
 * (null when nothing matches), close the panel, focus the item and re-check for changes. The
 * weather branch looks the location up by name and reloads the forecast for it. Each branch
 * returns Unit.
 */
package app.settings;

import android.widget.TextView;

import databinding.FragmentWeatherBinding;
import databinding.SettingsBinding;
import app.ui.bindings.AppVmHolder;

import data.model.WeatherLocation;

import ge.tvg.R;
import ge.tvg.presentation.main.AppVM;
import ge.tvg.presentation.ui.components.SettingsItemView;
import ge.tvg.presentation.ui.settings.SettingsFragment;
import ge.tvg.presentation.ui.weather.WeatherFragment;

import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ActionHandler implements Function1 {
    /**
     * Selects the branch in invoke; for 0 and 1, target is the settings binding and argument the
     * settings fragment, otherwise target is the weather fragment and argument its binding.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public ActionHandler(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object selectedText) {
        Unit unit = Unit.INSTANCE;
        // The argument must be a String; any other type fails with ClassCastException.
        String text = (String) selectedText;
        switch (this.kind) {
            case 0:
                Integer optionId = null;
                SettingsBinding binding = (SettingsBinding) this.target;
                SettingsFragment fragment = (SettingsFragment) this.argument;
                ((TextView) binding.itemLanguage.getBinding().commandList).setText(text);
                // Compares against the strings as currently resolved, so ids 0, 1 and 2 follow the
                // order of the three language options, and the first equal string wins.
                if (text.equals(fragment.getString(R.string.language_option1))) {
                    optionId = 0;
                } else if (text.equals(fragment.getString(R.string.language_option2))) {
                    optionId = 1;
                } else if (text.equals(fragment.getString(R.string.language_option3))) {
                    optionId = 2;
                }
                SettingsItemView optionItem = binding.itemLanguage;
                optionItem.setOptionId(optionId);
                fragment.animatePanel(false);
                optionItem.requestFocus();
                fragment.checkChanges();
                return unit;
            case 1:
                SettingsBinding cityBinding = (SettingsBinding) this.target;
                SettingsFragment cityFragment = (SettingsFragment) this.argument;
                ((TextView) cityBinding.itemCity.getBinding().commandList).setText(text);
                Object found = null;
                // The first location with exactly this name wins, so duplicate names resolve to
                // the earliest one in the view model's list.
                for (WeatherLocation next : cityFragment.getAppVM().getLocations()) {
                    if (Intrinsics.areEqual(next.name, text)) {
                        found = next;
                        break;
                    }
                }
                WeatherLocation weatherLocation = (WeatherLocation) found;
                // A name with no matching location leaves the item with a null id.
                Integer cityId = weatherLocation != null ? weatherLocation.id : null;
                SettingsItemView locationItem = cityBinding.itemCity;
                locationItem.setOptionId(cityId);
                cityFragment.animatePanel(false);
                locationItem.requestFocus();
                cityFragment.checkChanges();
                return unit;
            default:
                WeatherFragment weatherFragment = (WeatherFragment) this.target;
                FragmentWeatherBinding weatherBinding = (FragmentWeatherBinding) this.argument;
                Iterator<WeatherLocation> it = AppVmHolder.obtainViewModel().getLocations().iterator();
                WeatherLocation matched = null;
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    WeatherLocation candidate = it.next();
                    if (Intrinsics.areEqual(candidate.name, text)) {
                        matched = candidate;
                        break;
                    }
                }
                // An unmatched name stores 0, so locationId is not null after this line.
                weatherFragment.locationId = matched != null ? Long.valueOf(matched.id) : 0L;
                Long locationId = weatherFragment.locationId;
                // The id itself serves as the list index: location 3 selects entry 3 after
                // narrowing to int.
                weatherFragment.getForecastAdapter().setSelectedIndex(locationId != null ? (int) locationId.longValue() : 0);
                weatherFragment.setDimmed(false);
                TextView textView = weatherBinding.cityTv;
                AppVM cityVm = AppVmHolder.obtainViewModel();
                Long shownId = weatherFragment.locationId;
                textView.setText(cityVm.getLocationNameById(shownId != null ? shownId.longValue() : 0));
                AppVM weatherVm = AppVmHolder.obtainViewModel();
                Long weatherId = weatherFragment.locationId;
                // The forecast is requested for the chosen id; the settings location is used only
                // when the field is null.
                weatherVm.getWeather(weatherId != null ? weatherId.longValue() : AppVmHolder.obtainViewModel().getSettings().locationId);
                return unit;
        }
    }
}
