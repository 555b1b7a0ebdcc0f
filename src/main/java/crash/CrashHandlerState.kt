package crash

import android.app.Application

/**
 * Settings and state of the app's crash handler, set up in App.onCreate.
 */
object CrashHandlerState {
    @JvmStatic
    var isEnabled = false

    @JvmStatic
    var isActivityTrackingEnabled = false

    @JvmStatic
    lateinit var application: Application

    /**
     * Names of the activities seen by ActivityLifecycleTracker, oldest first, logged with a crash.
     */
    @JvmStatic
    val activityLog = ArrayList<String>()
}
