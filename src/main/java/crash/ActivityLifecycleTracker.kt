/*
 * Listens to every activity of the application: it keeps a running count of started activities
 * and, only while CrashHandlerState's tracking flag is on, appends "name event" entries to the
 * shared activity log that CrashHandler prints. Pause and save-state callbacks do nothing.
 */
package crash

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Counts the started activities and, when tracking is on, logs each activity's creation and
 * resumption for the crash report.
 */
class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {
    /**
     * Rises on each start and falls on each stop, so it counts activities that are started and not
     * yet stopped. For example, it returns to 0 once every activity is stopped.
     */
    var activityCount = 0

    private fun track(activity: Activity, event: String) {
        // The flag is checked on each event, so turning it on later records only the events after
        // that point.
        if (CrashHandlerState.isActivityTrackingEnabled) {
            CrashHandlerState.activityLog.add(activity.javaClass.simpleName + " " + event)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = track(activity, "created")

    override fun onActivityStarted(activity: Activity) {
        activityCount++
    }

    override fun onActivityResumed(activity: Activity) = track(activity, "resumed")

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) {
        activityCount--
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    /**
     * Destroy events are logged as well, with the word "destroyed".
     */
    override fun onActivityDestroyed(activity: Activity) = track(activity, "destroyed")
}
