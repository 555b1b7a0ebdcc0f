/*
 * Starts RepeatOnStartedBlock in a new child of the given scope, so invoke returns without waiting
 * for the observers.
 */
package ge.tvg.presentation.main

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SetupObserversBlock(private val activity: MainActivity) {
    suspend operator fun invoke(scope: CoroutineScope) {
        scope.launch { RepeatOnStartedBlock(activity).invoke() }
    }
}
