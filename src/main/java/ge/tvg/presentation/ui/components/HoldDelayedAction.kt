package ge.tvg.presentation.ui.components

import kotlinx.coroutines.delay
import listeners.HoldAndDoubleClickState

// Runs the hold action once after a delay
internal suspend fun holdDelayedAction(state: HoldAndDoubleClickState) {
    // Cancelling within 400 ms means the hold action never runs.
    delay(400)
    state.repeatAction()
}
