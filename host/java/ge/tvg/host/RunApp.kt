// The host's part of running the app here: Robolectric stands in for the TV device. Not a test.
package ge.tvg.host

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import ge.tvg.stubs.StubServer
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.io.FileOutputStream
import java.nio.file.Path
import java.time.Duration
import java.time.Instant

/** Starts the stub server and the app, then runs the commands of -Dhost.script (a file) or standard input. */
fun main() {
    // The app's service-host setting, set before the app starts: every coded host it calls points at the stub server.
    val server = StubServer.start(Path.of(System.getProperty("host.data", "stubs/data.json")))
    for (name in listOf("management", "billing1", "billing2")) System.setProperty("tvg.url.$name", server.baseUrl())
    System.setProperty("tvg.url.operator-logo", server.baseUrl() + "operator-logo/")
    System.setProperty("javax.net.ssl.trustStore", "${server.trustStore()}") // trusted as a TV trusts its operator's
    System.setProperty("javax.net.ssl.trustStorePassword", StubServer.TRUST_PASSWORD)
    println("stub server: ${server.baseUrl()}")
    val result = JUnitCore.runClasses(HostSession::class.java)
    server.stop()
    result.failures.forEach { println(it.trace) }
    System.exit(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HostSession {
    private val stack = ArrayList<ActivityController<out Activity>>()
    private var started = false

    @Test
    fun run() {
        val script = System.getProperty("host.script")
        val lines = if (script.isNullOrEmpty()) generateSequence(::readLine) else File(script).readLines().asSequence()
        for (raw in lines) {
            val line = raw.trim()
            if (line.isEmpty() || line.startsWith("#")) continue
            println("> $line")
            command(line)
        }
    }

    private fun command(line: String) {
        val word = line.substringBefore(' ')
        val arg = line.substringAfter(' ', "")
        when (word) {
            "device" -> Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver,
                Settings.Secure.ANDROID_ID, arg)
            "wait" -> { start(); idle((arg.toDoubleOrNull() ?: 1.0) * 1000) }
            "screen" -> { start(); screen() }
            "shot" -> { start(); shot(arg.ifEmpty { "screen.png" }) }
            else -> { start(); key(word) }
        }
    }

    private fun start() {
        if (started) return
        started = true
        val app = RuntimeEnvironment.getApplication()
        // The TV box is on Ethernet.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET) })
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false) // a TV has no touch screen
        // The TV's clock: Robolectric's starts in 1970; Android's wall clock is set to the real time (under the paused
        // looper the framework's System.currentTimeMillis() answers this one clock, which `wait` then moves on).
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli())
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(launch, 0).first().activityInfo
        open(launch.setClassName(app, info.name))
        idle(1000.0)
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent) {
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val controller = Robolectric.buildActivity(cls, intent)
        stack.lastOrNull()?.pause()?.stop()
        stack.add(controller)
        controller.setup()
        println("activity: ${cls.name}")
    }

    /** Runs the main looper for [ms] of app time in small steps, giving the app's worker threads real time too. */
    private fun idle(ms: Double) {
        var left = ms
        while (left > 0) {
            val step = minOf(left, 100.0)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step.toLong()))
            Thread.sleep(step.toLong())
            left -= step
            follow()
        }
    }

    /** Follows the activities the app starts and finishes, as Android would. */
    private fun follow() {
        val top = stack.lastOrNull() ?: return
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            ?: shadowOf(top.get()).nextStartedActivity
        if (next != null && next.component?.packageName == RuntimeEnvironment.getApplication().packageName) {
            if (next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
                stack.forEach { it.get().finish() }
            }
            open(next)
        } else if (next?.action == PackageManager.ACTION_REQUEST_PERMISSIONS) {
            allow(top)
        } else if (next != null) {
            println("system intent: ${next.action} ${next.dataString ?: ""} ${next.component?.className ?: ""}".trim())
        }
        val finished = stack.filter { it.get().isFinishing }
        for (c in finished) {
            stack.remove(c)
            c.pause().stop().destroy()
        }
        if (finished.isNotEmpty()) {
            stack.lastOrNull()?.restart()?.start()?.resume()
            if (stack.isEmpty()) println("app ended")
        }
    }

    /**
     * The system's permission prompt, answered as a viewer who allows it: the permissions are granted and the
     * result goes to the requesting activity, paused meanwhile under the prompt, as Android delivers it.
     */
    private fun allow(top: ActivityController<out Activity>) {
        val request = shadowOf(top.get()).lastRequestedPermission ?: return
        val names = request.requestedPermissions
        println("permission prompt: ${names.joinToString()} -> allow")
        top.pause()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*names)
        top.get().onRequestPermissionsResult(request.requestCode, names,
            IntArray(names.size) { PackageManager.PERMISSION_GRANTED })
        top.resume()
    }

    /** The window that has the remote's keys: a showing dialog of the top activity, else the activity. */
    private fun topDialog(): Dialog? {
        val top = stack.lastOrNull()?.get() ?: return null
        return ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && ownerOf(it) == top }
    }

    /** The activity whose window a dialog belongs to: its owner, else its context's activity. */
    private fun ownerOf(dialog: Dialog): Activity? {
        dialog.ownerActivity?.let { return it }
        var context = dialog.context
        while (context is ContextWrapper) {
            if (context is Activity) return context
            context = context.baseContext
        }
        return null
    }

    private fun key(name: String) {
        val activity = stack.lastOrNull()?.get() ?: return println("no activity")
        val code = KeyEvent.keyCodeFromString(if (name.startsWith("KEYCODE_")) name else "KEYCODE_$name")
        if (code == KeyEvent.KEYCODE_UNKNOWN) return println("unknown key $name")
        val dialog = topDialog()
        val window = dialog?.window ?: activity.window
        val handled = if (dialog != null) dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
            else activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        if (dialog != null) dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
            else activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
        // As Android's view root does: an arrow that nothing handled moves the focus.
        val direction = mapOf(KeyEvent.KEYCODE_DPAD_LEFT to View.FOCUS_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT to View.FOCUS_RIGHT,
            KeyEvent.KEYCODE_DPAD_UP to View.FOCUS_UP, KeyEvent.KEYCODE_DPAD_DOWN to View.FOCUS_DOWN)[code]
        if (!handled && direction != null) window.currentFocus?.focusSearch(direction)?.requestFocus(direction)
        idle(300.0)
    }

    private fun screen() {
        val activity = stack.lastOrNull()?.get() ?: return println("no activity")
        println("screen: ${activity.javaClass.name}")
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) println("  ${v.text}")
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        topDialog()?.let { println("dialog:"); walk(it.window!!.decorView) }
    }

    private fun shot(file: String) {
        val activity = stack.lastOrNull()?.get() ?: return println("no activity")
        val root = activity.window.decorView
        val w = 960
        val h = 540
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, w, h)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        topDialog()?.window?.let { window ->
            // At the dialog window's layout size: MATCH_PARENT fills the screen, WRAP_CONTENT takes its content's.
            fun spec(size: Int, full: Int) = when (size) {
                ViewGroup.LayoutParams.MATCH_PARENT -> View.MeasureSpec.makeMeasureSpec(full, View.MeasureSpec.EXACTLY)
                ViewGroup.LayoutParams.WRAP_CONTENT -> View.MeasureSpec.makeMeasureSpec(full, View.MeasureSpec.AT_MOST)
                else -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
            }
            val d = window.decorView
            d.measure(spec(window.attributes.width, w), spec(window.attributes.height, h))
            d.layout(0, 0, d.measuredWidth, d.measuredHeight)
            canvas.translate((w - d.measuredWidth) / 2f, (h - d.measuredHeight) / 2f)
            d.draw(canvas)
        }
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("shot: $file")
    }
}
