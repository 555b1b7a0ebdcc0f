/*
 * Rebinds, at its position, only the first holder in the item's adapter showing an equal channel.
 */
package ge.tvg.presentation.ui.menu.adapters

import app.channels.MenuItem
import ge.tvg.domain.model.Channel

fun submitChannelToItem(item: MenuItem, channel: Channel) {
    val adapter = item.adapter
    for ((pos, holder) in adapter.holdersByPosition) {
        if (holder.channel == channel) {
            holder.bind(pos)
            break
        }
    }
}
