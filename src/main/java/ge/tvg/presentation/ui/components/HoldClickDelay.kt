package ge.tvg.presentation.ui.components

import device.vibrate
import kotlinx.coroutines.delay
import listeners.HoldAndDoubleClickState

// Vibrates, then runs the click action after a short delay
internal suspend fun holdClickDelay(state: HoldAndDoubleClickState) {
    vibrate(100L, true)

    // The click runs 200 ms after vibrate; cancelling during the wait skips it.
    delay(200)
    state.clickAction()
}
