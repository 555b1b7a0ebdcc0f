/*
 * Routes view clicks to one of several screens' actions, chosen by kind, with target as the object
 * acted on and payload as the per-view data. Kinds cover app cards, opening a news video,
 * forwarding news and notification items to their adapters' listeners, saving settings, opening
 * the weather location picker, and choosing an entry from an option list. Both target and payload
 * are cast per kind, so a dispatcher must be created with the pair of types its kind expects.
 */
package app.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import databinding.FragmentWeatherBinding;
import databinding.SettingsBinding;

import gallery.MediaItemAdapter;

import ge.tvg.presentation.ui.news.NewsDetailsDialogFragment;
import ge.tvg.presentation.ui.player.VideoPlayerActivity;
import ge.tvg.presentation.ui.settings.SettingsFragment;
import ge.tvg.presentation.ui.weather.WeatherFragment;
import ge.tvg.util.UiExtensionsKt;

import data.model.AppModel;
import data.model.Message;
import data.model.NewsItem;
import data.model.WeatherLocation;

import adapters.NotificationsAdapter;

import app.options.OptionItem;
import app.options.OptionListAdapter;

import app.ui.bindings.AppVmHolder;

import java.util.ArrayList;
import kotlin.collections.EmptyList;
import java.util.Iterator;

import ge.tvg.R;

public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object payload;

    public ClickDispatcher(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        Object payloadValue = this.payload;
        Object targetValue = this.target;
        switch (kind) {
            case 0: {
                AppListAdapter adapter = (AppListAdapter) targetValue;
                int size = adapter.items.size();
                AppViewHolder holder = (AppViewHolder) payloadValue;
                int position = holder.position;
                // The holder's position is checked against the current list, so clicks on a holder
                // not yet bound (position -1) or bound past the list's end do nothing.
                if (position >= 0 && position < size) {
                    AppModel appModel = adapter.items.get(position);
                    Context context = ((FrameLayout) holder.binding.root).getContext();
                    // Apps that are not installed stay marked while their download is pending.
                    if (!appModel.isInstalled(context)) {
                        adapter.pendingPosition = holder.position;
                    }
                    // The listener runs before the rebind, so the pending label appears once the
                    // action has started.
                    adapter.listener.invoke(appModel);
                    adapter.notifyDataSetChanged();
                }
                return;
            }
            case 1: {
                // The video opens in a separate player activity with the URL under
                // extra_video_url; the TV-exit flag is cleared first.
                AppVmHolder.obtainViewModel().setShouldTVExit(false);
                NewsDetailsDialogFragment fragment = (NewsDetailsDialogFragment) targetValue;
                Context context = fragment.requireContext();
                String videoUrl = (String) payloadValue;
                Intent intent = new Intent(context, VideoPlayerActivity.class).putExtra("extra_video_url", videoUrl);
                fragment.startActivity(intent);
                return;
            }
            case 2:
                ((MediaItemAdapter) targetValue).clickListener.invoke((NewsItem) payloadValue);
                return;
            case 3:
                ((NotificationsAdapter) targetValue).listener.invoke((Message) payloadValue);
                return;
            case 4:
                SettingsFragment settingsFragment = (SettingsFragment) targetValue;
                // The saved snackbar appears only when nothing is unsaved at the moment of the
                // click, checked before saveSettings runs.
                if (!settingsFragment.hasUnsavedChanges()) {
                    UiExtensionsKt.showFragmentSnackbar(settingsFragment, ((SettingsBinding) payloadValue).root, settingsFragment.getString(R.string.settings_saved), R.drawable.ic_saved, Boolean.TRUE);
                }
                settingsFragment.saveSettings();
                return;
            case 5:
                WeatherFragment weatherFragment = (WeatherFragment) targetValue;
                OptionListAdapter forecastAdapter = weatherFragment.getForecastAdapter();
                Iterable locations = AppVmHolder.obtainViewModel().getLocations();
                // The option list shows the locations' names in the view model's order, which the
                // index search below relies on.
                ArrayList locationOptions = new ArrayList<>();
                for (WeatherLocation location : (Iterable<WeatherLocation>) locations) {
                    locationOptions.add(new OptionItem(location.name));
                }
                forecastAdapter.setItems(0, locationOptions);
                Iterator<WeatherLocation> locationIterator = AppVmHolder.obtainViewModel().getLocations().iterator();
                int selectedIndex = 0;
                // Finds the index of the location the fragment currently shows, or -1.
                while (true) {
                    if (!locationIterator.hasNext()) {
                        selectedIndex = -1;
                        break;
                    }
                    WeatherLocation next = locationIterator.next();
                    Long locationId = weatherFragment.locationId;
                    // Ids are compared after narrowing the stored Long to int, and a null
                    // locationId matches nothing. Example: locations with ids 7 and 9 and
                    // locationId 9 give index 1.
                    if (locationId != null && next.id == (int) locationId.longValue()) {
                        break;
                    }
                    selectedIndex++;
                }
                // A miss, index -1, selects the first option instead.
                forecastAdapter.setSelectedIndex(Math.max(0, selectedIndex));
                FragmentWeatherBinding weatherLayoutBinding = (FragmentWeatherBinding) payloadValue;
                weatherLayoutBinding.forecastRv.scrollToPosition(weatherFragment.getForecastAdapter().selectedIndex);
                // Picking a location is then handled by a settings ActionHandler of kind 2 on the
                // weather fragment and layout, and the fragment stays dimmed while the list is
                // open.
                app.settings.ActionHandler selectionHandler = new app.settings.ActionHandler(weatherFragment, 2, weatherLayoutBinding);
                forecastAdapter.clickHandler = selectionHandler;
                weatherFragment.setDimmed(true);
                return;
            default: {
                OptionListAdapter adapter = (OptionListAdapter) targetValue;
                // The chosen title goes to the current click handler before the list is emptied,
                // so the handler still sees the selection.
                adapter.clickHandler.invoke(((OptionItem) payloadValue).title);
                adapter.setItems(0, EmptyList.INSTANCE);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
