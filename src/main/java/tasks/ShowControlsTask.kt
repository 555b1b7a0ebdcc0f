package tasks

import ge.tvg.presentation.ui.player.VideoPlayerActivity

/** Kind 7: shows the video player's controls, which then hide again after 5 s. */
class ShowControlsTask(private val kind: Int, private val activity: VideoPlayerActivity) : Runnable {
    override fun run() {
        activity.showControls()
    }
}
