/*
 * Loads a one-shot notification result into the activity's versionInfo dialog and shows its first
 * item. The result is marked handled before its content is read, so the same result is shown at
 * most once. A null, empty or already handled result leaves the dialog untouched.
 */
package ge.tvg.presentation.main

import androidx.core.view.isGone
import event.ResultHolder

class NotificationsCollector(private val activity: MainActivity) {
    suspend operator fun invoke(result: ResultHolder) {
        // The payload is handed out only once; an already handled result yields nothing
        val items = (if (result.hasBeenHandled) {
            null
        } else {
            result.hasBeenHandled = true
            result.content
        }) as List<AppNotification>?
        if (items.isNullOrEmpty()) return
        with(activity) {
            val dialog = binding!!.versionInfo
            dialog.items.clear()
            dialog.items.addAll(items)
            dialog.position = 0
            // With fewer than two items there is nothing to page through, so both arrows are
            // hidden before the navigation state is refreshed.
            if (items.size < 2) {
                dialog.binding.btnNext.isGone = true
                dialog.binding.btnPrev.isGone = true
                dialog.updateNavigation()
            }
            binding!!.versionInfo.showItem(0)
        }
    }
}
