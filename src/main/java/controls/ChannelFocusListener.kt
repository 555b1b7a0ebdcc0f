package controls

import android.view.View
import databinding.ChannelInfoBinding
import ge.tvg.presentation.ui.components.channel_info.ChannelInfoView

/**
 * Marks the focused row of the channel info (the channel row or the programme row) as selected
 * and keeps the overlay's refresh running while a row has focus. It is built with the binding and
 * the view in either order.
 */
class ChannelFocusListener(
    private val binding: ChannelInfoBinding,
    private val view: ChannelInfoView
) : View.OnFocusChangeListener {

    constructor(view: ChannelInfoView, binding: ChannelInfoBinding) : this(binding, view)

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        v.isSelected = hasFocus
        if (hasFocus && binding.root.visibility == View.VISIBLE) {
            view.refreshTimer.cancel()
            view.refreshTimer.start()
        }
    }
}
