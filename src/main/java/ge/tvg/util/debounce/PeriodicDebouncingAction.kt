/*
 * Debounces calls to handler like its parent, but first waits while condition returns true. It
 * then waits 750 ms, or 1750 ms if condition was true when triggered.
 */
package ge.tvg.util.debounce

import androidx.lifecycle.Lifecycle
import app.tv.menu.MenuCallback
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ge.tvg.presentation.ui.menu.ChannelPreviewHandler

class PeriodicDebouncingAction<T>(
    lifecycle: Lifecycle,
    handler: ChannelPreviewHandler,
    private val condition: MenuCallback,
) : DebouncingAction<T>(750L, lifecycle, { handler(it) }) {

    private val baseDelay = 750L

    override val delay get() = baseDelay

    override fun trigger(argument: T) {
        debounceJob?.cancel()
        debounceJob = scope.launch {
            val extended = condition() as Boolean
            // Polls every 100 ms, so the action stays held back until condition turns false.
            while (condition() as Boolean) {
                delay(100)
            }
            delay(
                if (extended) baseDelay + 1000L
                else baseDelay
            )
            action(argument)
        }
    }
}
