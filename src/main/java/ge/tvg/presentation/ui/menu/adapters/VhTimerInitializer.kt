/*
 * Each call creates a new PreviewTimer for the view holder captured at construction.
 */
package ge.tvg.presentation.ui.menu.adapters

import app.channels.ChannelViewHolder
import app.channels.PreviewTimer

private class VhTimerInitializer(private val vh: ChannelViewHolder) : () -> PreviewTimer {
    override fun invoke(): PreviewTimer = PreviewTimer(vh)
}
