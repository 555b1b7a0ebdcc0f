package overlay

import app.ui.bindings.AppVmHolder
import ge.tvg.presentation.ui.player.PlayerFragment
import kotlinx.coroutines.Job
import listeners.HoldAndDoubleClickState

/**
 * A hold-to-repeat control of frame forwarding: a tap, a double tap or each repeat of a hold seeks
 * to the previewed frame through onSeek.
 */
class FrameForwardSeekOverlayController(
    val fragment: PlayerFragment?,
    private val onSeek: (Long) -> Unit
) : HoldAndDoubleClickState() {
    var repeatJob: Job? = null

    init {
        clickAction = { onSeek(AppVmHolder.obtainViewModel().thumbnailShiftedSeconds) }
        repeatAction = clickAction
    }
}
