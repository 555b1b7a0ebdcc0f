package ge.tvg.presentation.ui.menu.adapters

import ge.tvg.domain.model.Channel

private object ShowPreviewCallback : (Channel, VH) -> Unit {
    override fun invoke(channel: Channel, vh: VH) = Unit
}
