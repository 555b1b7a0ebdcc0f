/*
 * Sets up one slot's thumbnail by preparing it for that slot index.
 */
package ge.tvg.presentation.ui.player.controller.frameforwarding.bitmap

internal fun BitmapRetrieverStrategyImpl.setupPlayerThumbnail(slotIndex: Int) {
    prepareThumbnail(slotIndex)
}
