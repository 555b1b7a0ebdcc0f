package actions

import android.view.View
import ge.tvg.presentation.ui.player.VideoPlayerActivity

/**
 * The video player's clicks, by kind: 1 closes the player, 2 (a tap on the video) shows or hides
 * the controls, 3 plays or pauses, and 4, 6, 5 go back 10, 30, 60 s while 7, 0, 8 go forward
 * 10, 30, 60 s.
 */
class ActionClickListener(private val activity: VideoPlayerActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            1 -> activity.finish()
            2 -> if (activity.binding.controls.visibility == View.VISIBLE) activity.hideControls() else activity.showControls()
            3 -> activity.player?.let { it.playWhenReady = !it.playWhenReady }
            4 -> activity.seekBy(-10_000L)
            6 -> activity.seekBy(-30_000L)
            5 -> activity.seekBy(-60_000L)
            7 -> activity.seekBy(10_000L)
            0 -> activity.seekBy(30_000L)
            8 -> activity.seekBy(60_000L)
        }
        if (kind != 1 && kind != 2) activity.showControls()
    }
}
