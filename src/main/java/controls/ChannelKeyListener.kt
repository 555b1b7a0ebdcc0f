package controls

import android.view.KeyEvent
import android.view.View
import ge.tvg.presentation.ui.components.channel_info.ChannelInfoView

/**
 * Kind 0, the panel's focus transporter: a key that reaches it hands the focus on to the play
 * button, so the panel never keeps focus on the invisible view. The key itself goes on.
 */
class ChannelKeyListener(private val kind: Int, private val view: ChannelInfoView) : View.OnKeyListener {
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (kind == 0 && event.action == KeyEvent.ACTION_DOWN) {
            (view.playbackControlPanel.binding.l as View).requestFocus()
        }
        return false
    }
}
