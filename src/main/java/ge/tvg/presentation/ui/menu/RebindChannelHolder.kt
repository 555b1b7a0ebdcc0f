/*
 * Rebinds a channel view holder to the channel it already holds.
 */
package ge.tvg.presentation.ui.menu

import app.tv.menu.ChannelViewHolder

fun ChannelViewHolder.rebindChannelHolder() {
    rebind(channel)
}
