/*
 * Redraws the player screen's button, times and progress bar from the player after each batch of
 * player events, so they share one snapshot.
 */
package actions

import android.view.View
import androidx.media3.common.Player
import ge.tvg.presentation.ui.player.VideoPlayerActivity

/**
 * Keeps the video player's play button, loader, progress and times in step with the player.
 */
class PlayerEventListener(private val activity: VideoPlayerActivity) : Player.Listener {
    override fun onEvents(player: Player, events: Player.Events) {
        activity.setButtonState(player.isPlaying)
        val binding = activity.binding
        val duration = player.duration
        binding.tvPosition.text = VideoPlayerActivity.formatTime(player.currentPosition.coerceAtLeast(0L))
        binding.tvDuration.text = if (duration > 0) VideoPlayerActivity.formatTime(duration) else ""
        // Position in thousandths of the duration, e.g. 30 000 of 120 000 ms gives 250; an unknown
        // or zero duration gives 0, avoiding a division by zero.
        binding.progressBar.progress = if (duration > 0) (player.currentPosition * 1000 / duration).toInt() else 0
        binding.progressBar.isIndeterminate = player.playbackState == Player.STATE_BUFFERING
        if (player.playbackState == Player.STATE_ENDED) binding.controls.visibility = View.VISIBLE
    }
}
