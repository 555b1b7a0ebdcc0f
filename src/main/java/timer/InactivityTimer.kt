package timer

import android.os.CountDownTimer
import app.ui.bindings.AppVmHolder
import ge.tvg.presentation.ui.player.PlayerState

/**
 * Leaves frame forwarding for plain playback once no key has come for the given time.
 */
class InactivityTimer(millisInFuture: Long, countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        val appVm = AppVmHolder.obtainViewModel()
        if (appVm.state == PlayerState.FRAME_FORWARDING) {
            appVm.setPlayerState(PlayerState.PLAYING)
        }
    }
}
