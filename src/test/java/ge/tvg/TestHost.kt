package ge.tvg

import android.app.Activity
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import androidx.test.platform.app.InstrumentationRegistry
import ge.tvg.stubs.StubServer
import org.robolectric.RuntimeEnvironment
import java.nio.file.Path

/** Starts the stub server once per test JVM and points the app's service-host setting at it. */
object TestHost {
    const val REGISTERED = "a1b2c3d4e5f60718"
    const val UNREGISTERED = "feedfacecafe0001"

    val server: StubServer by lazy {
        StubServer.start(Path.of("stubs/data.json")).also { s ->
            for (name in listOf("management", "billing1", "billing2")) System.setProperty("tvg.url.$name", s.baseUrl())
            System.setProperty("tvg.url.operator-logo", s.baseUrl() + "operator-logo/")
            System.setProperty("javax.net.ssl.trustStore", "${s.trustStore()}") // trusted as a TV trusts its operator's
            System.setProperty("javax.net.ssl.trustStorePassword", StubServer.TRUST_PASSWORD)
        }
    }

    /** Call from @BeforeClass (before the app is created) and again in @Before to set the Android ID. */
    @JvmStatic
    fun start(device: String = REGISTERED) {
        server
        runCatching { RuntimeEnvironment.getApplication() }.getOrNull()?.let {
            Settings.Secure.putString(it.contentResolver, Settings.Secure.ANDROID_ID, device)
            InstrumentationRegistry.getInstrumentation().setInTouchMode(false) // a TV's windows are never in touch mode
        }
    }
}

/** Runtime.exit as a caught status (JDK 17 still lets a test set a SecurityManager), so the test JVM lives on. */
private class Exit(val status: Int) : SecurityException()

@Suppress("DEPRECATION", "removal")
fun exitStatus(block: () -> Unit): Int? {
    System.setSecurityManager(object : SecurityManager() {
        override fun checkPermission(perm: java.security.Permission) {}
        override fun checkExit(status: Int) = throw Exit(status)
    })
    try { block() } catch (e: Exit) { return e.status } finally { System.setSecurityManager(null) }
    return null
}

/** Presses a key as a remote does through ViewRootImpl: an arrow that the activity leaves unhandled moves the focus. */
fun remoteKey(activity: Activity, code: Int) {
    val dir = mapOf(KeyEvent.KEYCODE_DPAD_LEFT to View.FOCUS_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT to View.FOCUS_RIGHT,
        KeyEvent.KEYCODE_DPAD_UP to View.FOCUS_UP, KeyEvent.KEYCODE_DPAD_DOWN to View.FOCUS_DOWN)[code]
    if (!activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code)) && dir != null)
        activity.currentFocus?.focusSearch(dir)?.requestFocus(dir)
    activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
}
