/*
 * Collects the notifications flow and hands each result to a new NotificationsCollector,
 * cancelling unfinished handling when a newer result arrives.
 */
package ge.tvg.presentation.main

import ge.tvg.presentation.ui.notifications.NotificationChannels
import kotlinx.coroutines.flow.collectLatest

class NotificationsFlowCollector(private val activity: MainActivity) {
    suspend operator fun invoke() {
        NotificationChannels.notificationsFlow.collectLatest {
            NotificationsCollector(activity).invoke(it)
        }
    }
}
