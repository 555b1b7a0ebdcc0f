/*
 * Preview callback taking a channel and its view holder; invoking it does nothing.
 */
package ge.tvg.presentation.ui.menu.adapters

import app.channels.ChannelViewHolder
import app.channels.PreviewTimer

import ge.tvg.domain.model.Channel

private object ShowPreviewCallback : (Channel, ChannelViewHolder) -> Unit {
    override fun invoke(channel: Channel, vh: ChannelViewHolder) = Unit
}
