/*
 * Starts one coroutine per thumbnail slot, each setting up that slot.
 */
package ge.tvg.presentation.ui.player.controller.frameforwarding.bitmap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun BitmapRetrieverStrategyImpl.launchPlayerTimeJobs(scope: CoroutineScope) {
    thumbnailSlots.forEachIndexed { slotIndex, _ ->
        thumbnailJobs[slotIndex]?.cancel()
        thumbnailJobs[slotIndex] =
            scope.launch {
                setupPlayerThumbnail(slotIndex)
            }
    }
}
