/*
 * Renders the weather state on the main activity's views: it is invoked with each weather
 * resource, fills the temperature subtitle and icon on success, hides the icon on error and
 * ignores loading. It reads the activity's binding with a non-null assertion, so it must only be
 * called while that binding is set.
 */
package ge.tvg.presentation.main

import androidx.core.view.isVisible
import ge.tvg.R
import ge.tvg.util.loadWeatherIcon
import ge.tvg.util.network.Resource
import data.model.WeatherDay
import resource.ErrorResource
import resource.LoadingResource
import resource.ResourceSuccess

class WeatherObserver(
    private val activity: MainActivity,
) {
    operator fun invoke(resource: Resource<List<WeatherDay>>) {
        when (resource) {
            is ResourceSuccess -> {
                // A success without data ends here, and the views keep whatever they showed
                // before.
                val list = resource.data ?: return
                with(activity.binding!!) {
                    if (list.isNotEmpty()) {
                        // The last item that carries a temperature is shown
                        val weatherItem =
                            list.foldIndexed<WeatherDay, WeatherDay?>(null) { _, acc, item ->
                                if (item.temperature != null) item else acc
                            }
                        // When no day has a temperature the fold yields null and nothing changes.
                        // For example, temperatures [20.7, null] select the first day, and toInt
                        // truncates 20.7 to "20".
                        weatherItem?.let {
                            subtitleText.text = activity.getString(
                                R.string.main_weather_temperature,
                                it.temperature?.toInt().toString(),
                            )
                            // An empty or missing icon code skips loading, so the previous icon
                            // stays visible.
                            if (!it.iconCode.isNullOrEmpty()) {
                                loadWeatherIcon(weatherIcon, it.iconCode)
                            }
                        }
                    }
                }
            }

            is ErrorResource -> {
                with(activity.binding!!) {
                    weatherIcon.isVisible = false
                    val errorRes = resource.errorRes
                    // Only the no-internet error reaches the activity's error display; any other
                    // error just leaves the icon hidden.
                    when (errorRes) {
                        R.string.err_network_no_internet -> activity.showLoadError(R.string.err_network_no_internet)
                    }
                }
            }

            is LoadingResource -> {
                // Nothing to do while loading
            }
        }
    }
}
