/*
 * Fetches a DVR thumbnail for the moment a given number of seconds before now, then shows it.
 */
package ge.tvg.presentation.ui.player.controller.frameforwarding.bitmap

import java.util.Calendar
import java.util.Locale

private suspend fun BitmapRetrieverStrategyImpl.moveToSecondsAgo(secondsAgo: Int) {
    val currentChannel = channel ?: return

    // Raised before the fetch, and left raised if retrieval throws.
    pendingMove = true

    val calendar = Calendar.getInstance(Locale.getDefault())
    calendar.add(Calendar.SECOND, -secondsAgo)
    // Epoch seconds, e.g. 30 seconds before 1000000 gives 999970.
    val timeInSeconds = calendar.timeInMillis / 1000
    val thumbnailUrl = currentChannel.getDvrThumbnailUrl(timeInSeconds)

    @Suppress("TooGenericExceptionCaught")
    try {
        val bitmap = retrieveFrame(thumbnailUrl)
        pendingMove = false
        updateThumbnail(bitmap)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
