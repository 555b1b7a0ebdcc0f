package ge.tvg.presentation.ui.player.controller.frameforwarding.bitmap

/**
 * Runs once per slot index, each call in its own coroutine.
 */
internal fun BitmapRetrieverStrategyImpl.setupPlayerThumbnail(facadePlayerIndex: Int) {
    prepareThumbnail(facadePlayerIndex)
}
