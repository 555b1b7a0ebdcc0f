/*
 * Handles a thumbnail move by preparing the thumbnail for that player index.
 */
package ge.tvg.presentation.ui.player.controller.frameforwarding.bitmap

private fun BitmapRetrieverStrategyImpl.onMoveThumbnail(playerIndex: Int) {
    prepareThumbnail(playerIndex)
}
