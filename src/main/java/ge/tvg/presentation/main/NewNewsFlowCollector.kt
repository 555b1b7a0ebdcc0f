/*
 * Collects the news-visibility flow from NotificationChannels and passes each value to a new
 * NewNewsCollector. A newer value cancels unfinished handling of the previous one.
 */
package ge.tvg.presentation.main

import ge.tvg.presentation.ui.notifications.NotificationChannels
import kotlinx.coroutines.flow.collectLatest

class NewNewsFlowCollector(private val activity: MainActivity) {
    suspend operator fun invoke() {
        NotificationChannels.newsVisibleFlow.collectLatest {
            NewNewsCollector(activity).invoke(it)
        }
    }
}
