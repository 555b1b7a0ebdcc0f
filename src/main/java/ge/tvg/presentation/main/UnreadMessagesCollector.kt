/*
 * Shows the notifications red dot only for a positive unread count.
 */
package ge.tvg.presentation.main

import androidx.core.view.isVisible

class UnreadMessagesCollector(private val activity: MainActivity) {
    suspend operator fun invoke(count: Int) {
        activity.binding!!.notificationsRedDot.isVisible = count > 0
    }
}
