package common

import android.os.CountDownTimer
import android.view.View
import app.livestream.LiveStreamPlayer
import app.ui.bindings.AppVmHolder
import ge.tvg.presentation.ui.components.channel_info.ChannelInfoView
import ge.tvg.presentation.ui.player.PlayerActivity
import ge.tvg.presentation.ui.player.PlayerFragment
import ge.tvg.presentation.ui.player.PlayerState
import ge.tvg.presentation.ui.player.PreviewPlayerFragment

/**
 * The player's timers, one per owner:
 * - PlayerFragment: the stream watchdog. The loader shows while the stream is not ready, and
 *   after 10 s the "temporarily unavailable" message appears.
 * - ChannelInfoView: refreshes the current programme and progress every 30 s while shown.
 * - PlayerActivity: after 30 s without a key, open overlays close and playback continues
 *   (the PIN entry stays).
 * - PreviewPlayerFragment: after 10 s the preview counts as ready and its progress hides.
 */
class RetryTimer(private val owner: Any) : CountDownTimer(durationFor(owner), 1000L) {

    override fun onTick(millisUntilFinished: Long) {
        if (owner is PlayerFragment && owner.view != null) {
            owner.binding.loader.visibility = View.VISIBLE
        }
    }

    override fun onFinish() {
        when (owner) {
            is PlayerFragment -> if (owner.view != null) {
                owner.binding.channelTemporaryUnavailable.visibility = View.VISIBLE
            }

            is ChannelInfoView -> {
                AppVmHolder.obtainViewModel().fetchCurrentThumbnailEPG()
                start()
            }

            is PlayerActivity -> {
                val appVm = AppVmHolder.obtainViewModel()
                val state = appVm.state
                if (state != PlayerState.PLAYING && state != PlayerState.ENTERING_PIN_CODE) {
                    if (state == PlayerState.EPG_PICKER_ACTIVE) owner.epgFragment?.resumePlayback()
                    appVm.setPlayerState(PlayerState.PLAYING)
                }
            }

            // The stream did not get ready in time: prepare it again, a few times at most.
            is LiveStreamPlayer -> if (owner.retryCount < 5) {
                owner.retryCount++
                owner.player.prepare()
            }

            is PreviewPlayerFragment -> {
                owner.ready = true
                owner.binding?.progressIndicator?.visibility = View.GONE
            }
        }
    }

    companion object {
        private fun durationFor(owner: Any): Long = when (owner) {
            is PlayerFragment, is PreviewPlayerFragment, is LiveStreamPlayer -> 10_000L
            else -> 30_000L
        }
    }
}
