package ge.tvg.util

import G5.r_2
import androidx.fragment.app.v_2
import androidx.fragment.app.y_2
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.t_2
import kotlinx.coroutines.launch

// Launches block and restarts it each time the owner is started again
fun y_2.launchAndRepeatOnStarted(block: suspend () -> Unit) {
    // lifecycleScope cancels this coroutine once the owner's lifecycle is destroyed.
    lifecycleScope.launch {
        t_2.j(this@launchAndRepeatOnStarted) { block() }
    }
}

/**
 * Same as above, but block runs on the r_2 receiver the inner lambda provides.
 */
fun v_2.launchAndRepeatOnStarted(block: suspend r_2.() -> Unit) {
    lifecycleScope.launch {
        t_2.j(this@launchAndRepeatOnStarted) { block() }
    }
}
