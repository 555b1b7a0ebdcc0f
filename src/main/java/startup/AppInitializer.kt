package startup

import app.ui.bindings.AppVmHolder

/**
 * Start-up step run by the first screens before they inflate: makes sure the shared AppVM exists,
 * so its first requests are already under way.
 */
object AppInitializer {
    @JvmStatic
    fun initialize() {
        AppVmHolder.obtainViewModel()
    }
}
