/*
 * After a two-second pause, looks up the channel whose number equals the activity's lidNumber,
 * selects its category and plays it. The lookup happens only if channel data has loaded
 * successfully. The typed number and its label are then cleared.
 */
package ge.tvg.presentation.main

import androidx.core.view.isVisible
import ge.tvg.domain.model.LoadData
import ge.tvg.util.network.Resource
import kotlinx.coroutines.delay

class ShowLidAndScheduleMoveTask(private val activity: MainActivity) {
    suspend operator fun invoke() {
        delay(2000)
        if (activity.appVm.loadData.value is Resource.Success<*>) {
            val channels = (activity.appVm.loadData.value as Resource.Success<LoadData>).data?.channels
            val channel = channels?.firstOrNull { it.number == activity.lidNumber }
            // If no channel matched, channel is null, so the predicate never holds and the
            // selected category is set to null.
            val category = activity.appVm.allCategories.firstOrNull { channel != null && it.id == channel.categoryId }
            activity.appVm.selectedCategoryId = category?.id
            activity.playChannel(channel)
        }
        // This reset runs whether or not data had loaded, so a typed number never carries over to
        // the next one.
        activity.lidNumber = 0
        activity.binding!!.tvLidNumber.text = null
        activity.binding!!.tvLidNumber.isVisible = false
    }
}
