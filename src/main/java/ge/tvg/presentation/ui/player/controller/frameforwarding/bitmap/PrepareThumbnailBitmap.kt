/*
 * Passes the given, possibly null, bitmap straight on to updateThumbnail.
 */
package ge.tvg.presentation.ui.player.controller.frameforwarding.bitmap

import android.graphics.Bitmap

private suspend fun BitmapRetrieverStrategyImpl.showThumbnailBitmap(bitmap: Bitmap?) {
    updateThumbnail(bitmap)
}
