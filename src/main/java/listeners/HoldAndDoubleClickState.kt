package listeners

import android.view.View
import ge.tvg.presentation.ui.components.holdClickDelay
import ge.tvg.presentation.ui.components.holdDelayedAction
import ge.tvg.presentation.ui.components.holdRepeatLoop
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * State of a hold-to-repeat, tap and double-tap gesture on one view: the actions it runs and the
 * jobs of the gesture in progress.
 */
open class HoldAndDoubleClickState(
    var view: View? = null,
    var clickAction: () -> Unit = {},
    var repeatAction: () -> Unit = {},
) {
    @JvmField
    var holding = false

    @JvmField
    var doubleClickJob: Job? = null

    @JvmField
    var holdJob: Job? = null

    @JvmField
    val scope: Lazy<CoroutineScope> = lazy { MainScope() }

    @JvmField
    var lastUpTime: Long? = null

    @JvmField
    var holdTriggered = false

    /** Repeats the hold action while the view is held. */
    fun launchHoldRepeat(): Job = scope.value.launch { holdRepeatLoop(this@HoldAndDoubleClickState) }

    /** Runs the click action of a double tap. */
    fun launchDoubleClick(): Job = scope.value.launch { holdClickDelay(this@HoldAndDoubleClickState) }

    /** Runs the hold action once for a single tap, unless a second tap cancels it. */
    fun launchDelayedAction(): Job = scope.value.launch { holdDelayedAction(this@HoldAndDoubleClickState) }
}
