package ge.tvg.presentation.ui.menu

import presenters.ChannelViewHolder

/**
 * Rebinds the holder with the channel it already holds.
 */
fun ChannelViewHolder.rebindChannelHolder() {
    rebind(channel)
}
