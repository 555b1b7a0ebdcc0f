/*
 * At startup, installs a crash handler as the process-wide default uncaught exception handler and
 * registers an activity lifecycle tracker, passing the crash handler whatever handler was present
 * before. The crash handler state flags and the application reference are set first, in shared
 * state. Any failure during installation is only logged, so the app continues without a handler.
 * The context holder and notification channels are set up afterwards in every case.
 */
package ge.tvg.presentation.main

import android.app.Application
import android.content.Context
import android.util.Log
import crash.ActivityLifecycleTracker
import crash.CrashHandler
import crash.CrashHandlerState
import app.di.AppContextHolder
import ge.tvg.presentation.ui.notifications.NotificationChannels
import java.text.SimpleDateFormat
import java.util.Locale

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        val context: Context? = applicationContext
        // These flags are set before the try block, so they stay true even if installation fails.
        CrashHandlerState.isEnabled = true
        CrashHandlerState.isActivityTrackingEnabled = true
        try {
            if (context != null) {
                val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
                // A handler from this package is already the default, so it is not installed a
                // second time.
                if (previousHandler != null && previousHandler.javaClass.name.startsWith("com.rohitss.uceh")) {
                    Log.e("UCEHandler", "UCEHandler was already installed, doing nothing!")
                } else {
                    // A platform handler from com.android.internal.os gets no warning, but any
                    // other existing handler does.
                    if (previousHandler != null && !previousHandler.javaClass.name.startsWith("com.android.internal.os")) {
                        Log.e(
                            "UCEHandler",
                            "You already have an UncaughtExceptionHandler. If you use a custom UncaughtExceptionHandler, it should be initialized after UCEHandler! Installing anyway, but your original handler will not be called.",
                        )
                    }
                    CrashHandlerState.application = context.applicationContext as Application
                    Thread.setDefaultUncaughtExceptionHandler(CrashHandler(previousHandler))
                    val application = CrashHandlerState.application
                    val tracker = ActivityLifecycleTracker()
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                    // The count is set to zero before registration, so counting starts from the
                    // first activity created.
                    tracker.activityCount = 0
                    application.registerActivityLifecycleCallbacks(tracker)
                }
                // This is logged both after a fresh install and when an existing handler was
                // found.
                Log.i("UCEHandler", "UCEHandler has been installed.")
            } else {
                Log.e("UCEHandler", "Context can not be null")
            }
        } catch (e: Throwable) {
            Log.e("UCEHandler", "UCEHandler can not be initialized. Help making it better by reporting this as a bug.", e)
        }
        AppContextHolder.context = applicationContext.applicationContext
        NotificationChannels.createChannels()
    }
}
