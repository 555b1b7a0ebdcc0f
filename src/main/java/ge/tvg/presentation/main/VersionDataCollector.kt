/*
 * Collects the versionData flow of the AppVM singleton and passes each result to a new
 * VersionCollector, cancelling unfinished handling of the previous one.
 */
package ge.tvg.presentation.main

import kotlinx.coroutines.flow.collectLatest

class VersionDataCollector(private val activity: MainActivity) {
    suspend operator fun invoke() {
        AppVM.getInstance().versionData.collectLatest {
            VersionCollector(activity).invoke(it)
        }
    }
}
