/*
 * Gives the thumbnail view and its container opposite visibilities, then sets a usable bitmap on
 * the view.
 */
package ge.tvg.presentation.ui.player.controller.frameforwarding.bitmap

import android.graphics.Bitmap
import android.view.View

private fun BitmapRetrieverStrategyImpl.applyThumbnailState(bitmap: Bitmap?) {
    // True only when a thumbnail was requested and no move awaits its frame; otherwise the
    // container shows instead.
    val shouldShowThumbnail = thumbnailRequested && !pendingMove
    playerFragment?.let { fragment ->
        fragment.binding.thumbnailView?.visibility =
            if (shouldShowThumbnail) {
                View.VISIBLE
            } else {
                View.GONE
            }
        fragment.binding.thumbnailContainer?.visibility =
            if (shouldShowThumbnail) {
                View.GONE
            } else {
                View.VISIBLE
            }
    }
    // A null or recycled bitmap leaves the view's current image in place.
    if (bitmap != null && !bitmap.isRecycled) {
        @Suppress("TooGenericExceptionCaught")
        try {
            playerFragment?.let { fragment ->
                fragment.binding.thumbnailView?.setImageBitmap(bitmap)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
