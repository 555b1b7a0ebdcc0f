/*
 * Runs action only after trigger calls pause for delay milliseconds, on the main dispatcher, using
 * the latest argument. It registers itself on the lifecycle when built and cancels any pending run
 * on stop or destroy.
 */
package ge.tvg.util.debounce

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class DebouncingAction<T>(open val delay: Long, lifecycle: Lifecycle, open val action: (T) -> Unit) :
    DefaultLifecycleObserver {

    protected val scope = CoroutineScope(Dispatchers.Main)
    protected var debounceJob: Job? = null

    init {
        lifecycle.addObserver(this)
    }

    override fun onStop(owner: LifecycleOwner) {
        debounceJob?.cancel()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        debounceJob?.cancel()
    }

    open fun trigger(argument: T) {
        // Cancelling first restarts the wait on each call. With delay 500, calls at 0 and 300 ms
        // produce one run at 800 ms, using the second argument.
        debounceJob?.cancel()
        debounceJob = scope.launch {
            delay(delay)
            action(argument)
        }
    }
}
