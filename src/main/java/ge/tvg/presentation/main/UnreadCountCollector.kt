/*
 * Collects the unread-count flow and passes each count to a new UnreadMessagesCollector. A newer
 * count cancels unfinished handling of the previous one.
 */
package ge.tvg.presentation.main

import ge.tvg.presentation.ui.notifications.NotificationChannels
import kotlinx.coroutines.flow.collectLatest

class UnreadCountCollector(private val activity: MainActivity) {
    suspend operator fun invoke() {
        NotificationChannels.unreadCountFlow.collectLatest {
            UnreadMessagesCollector(activity).invoke(it)
        }
    }
}
