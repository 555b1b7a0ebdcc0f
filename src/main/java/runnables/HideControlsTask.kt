package runnables

import ge.tvg.presentation.ui.player.VideoPlayerActivity

/** Kind 7: hides the video player's controls when it runs. */
class HideControlsTask(private val kind: Int, private val activity: VideoPlayerActivity) : Runnable {
    override fun run() {
        activity.hideControls()
    }
}
