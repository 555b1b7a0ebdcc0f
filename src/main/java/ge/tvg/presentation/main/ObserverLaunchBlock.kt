/*
 * Launches five sibling coroutines in the given scope, one each for weather, version data,
 * notifications, unread count and news visibility. invoke returns right after launching, and the
 * children run until the scope is cancelled.
 */
package ge.tvg.presentation.main

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ObserverLaunchBlock(private val activity: MainActivity) {
    suspend operator fun invoke(scope: CoroutineScope) {
        scope.launch { WeatherStateCollector(activity).invoke() }
        scope.launch { VersionDataCollector(activity).invoke() }
        scope.launch { NotificationsFlowCollector(activity).invoke() }
        scope.launch { UnreadCountCollector(activity).invoke() }
        scope.launch { NewNewsFlowCollector(activity).invoke() }
    }
}
