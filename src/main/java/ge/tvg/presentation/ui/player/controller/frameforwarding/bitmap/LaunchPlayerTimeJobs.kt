package ge.tvg.presentation.ui.player.controller.frameforwarding.bitmap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun BitmapRetrieverStrategyImpl.launchPlayerTimeJobs(scope: CoroutineScope) {
    thumbnailSlots.forEachIndexed { facadePlayerIndex, _ ->
        thumbnailJobs[facadePlayerIndex]?.cancel()
        thumbnailJobs[facadePlayerIndex] =
            scope.launch {
                setupPlayerThumbnail(facadePlayerIndex)
            }
    }
}
