/*
 * Feeds each weather state from the AppVM singleton to the activity's weatherObserver, dropping
 * unfinished work when a newer state arrives.
 */
package ge.tvg.presentation.main

import kotlinx.coroutines.flow.collectLatest

class WeatherStateCollector(private val activity: MainActivity) {
    suspend operator fun invoke() {
        AppVM.getInstance().weatherStateFlow.collectLatest(activity.weatherObserver)
    }
}
