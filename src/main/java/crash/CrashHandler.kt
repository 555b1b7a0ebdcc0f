package crash

import android.os.Process
import android.util.Log
import kotlin.system.exitProcess

/**
 * The app's uncaught exception handler: logs the crash with the recent activities and ends the
 * process. The previous handler is kept by the caller but is not called.
 */
class CrashHandler(private val previousHandler: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        if (!CrashHandlerState.isEnabled) {
            previousHandler?.uncaughtException(thread, throwable)
            return
        }
        Log.e("UCEHandler", "App has crashed, executing UCEHandler's UncaughtExceptionHandler", throwable)
        if (CrashHandlerState.isActivityTrackingEnabled) {
            Log.e("UCEHandler", "Activity log: " + CrashHandlerState.activityLog.joinToString())
        }
        Process.killProcess(Process.myPid())
        exitProcess(10)
    }
}
