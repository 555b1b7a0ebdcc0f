/*
 * Pushes the bitmap held in the active player's thumbnail slot to updateThumbnail.
 */
package ge.tvg.presentation.ui.player.controller.frameforwarding.bitmap

private suspend fun BitmapRetrieverStrategyImpl.showActivePlayerThumbnail() {
    updateThumbnail(thumbnailSlots[activePlayerIndex].bitmap)
}
