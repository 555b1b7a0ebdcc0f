package ge.tvg.presentation.ui.components

import kotlinx.coroutines.delay
import listeners.HoldAndDoubleClickState

// Waits for the previous job, then repeats the hold action until cancelled
internal suspend fun holdRepeatLoop(state: HoldAndDoubleClickState) {
    state.holdTriggered = false
    state.doubleClickJob?.join()

    // Repeats every 100 ms after a 200 ms start, until the coroutine is cancelled.
    delay(200)

    while (true) {
        state.repeatAction()
        state.holdTriggered = true
        delay(100)
    }
}
