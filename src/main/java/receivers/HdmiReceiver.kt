package receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import ge.tvg.presentation.ui.player.PlayerActivity

/**
 * Closes the player when the HDMI output is unplugged. The state delivered at registration
 * (a sticky broadcast) is ignored.
 */
class HdmiReceiver(private val activity: PlayerActivity) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null || isInitialStickyBroadcast) return
        if (intent.getIntExtra("android.media.extra.AUDIO_PLUG_STATE", 1) == 0) {
            activity.finish()
        }
    }
}
