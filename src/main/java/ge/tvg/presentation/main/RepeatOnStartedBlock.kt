/*
 * Passes the receiver scope of the activity's j block to ObserverLaunchBlock, so the observers
 * launch inside that scope.
 */
package ge.tvg.presentation.main

import androidx.lifecycle.j

class RepeatOnStartedBlock(private val activity: MainActivity) {
    suspend operator fun invoke() {
        activity.j { ObserverLaunchBlock(activity).invoke(this) }
    }
}
