/*
 * Robolectric tests of the start-up path: Splash routing for a registered, an unregistered and an
 * updating device, the operator logo, the LogIn screen's buttons and QR code, plus one
 * response-mapper case and the crash handler. Each device case first calls useDevice, which
 * restarts TestHost with that id and overwrites the app's cached id, so Splash asks the server as
 * that device. waitFor then polls until the asynchronous answer shows up in the UI or among the
 * started intents. The @After hook puts the registered device back after every test.
 */
package ge.tvg.start

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.di.AppContextHolder
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import ge.tvg.R
import ge.tvg.TestHost
import ge.tvg.exitStatus
import ge.tvg.presentation.main.AppVM
import ge.tvg.presentation.main.MainActivity
import ge.tvg.presentation.ui.log_in.LogInActivity
import ge.tvg.presentation.ui.splash.SplashActivity
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J1-J5: Splash routes by the server's answer, the update, the logo and the LogIn screen. */
@RunWith(RobolectricTestRunner::class)
class StartUpTest {
    companion object {
        const val UPDATE = "0ddba11c0ffee264" // the stub answers version 264 with an APK url

        @BeforeClass @JvmStatic fun host() = TestHost.start()
    }

    @After fun back() = useDevice(TestHost.REGISTERED)

    /** The Android ID, the app's cached copy of it (AppContextHolder.deviceId) and a fresh AppVM. */
    private fun useDevice(id: String) {
        TestHost.start(id)
        // deviceId is a Kotlin lazy property, so its delegate object sits in a static backing
        // field; overwriting the delegate's _value makes later reads return id even if the lazy
        // was already computed with another id.
        val lazy = AppContextHolder::class.java.getDeclaredField("deviceId\$delegate").apply { isAccessible = true }.get(null)
        lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(lazy, id)
        AppVM.release()
    }

    private fun waitFor(what: String, cond: () -> Boolean) {
        // idleFor moves the paused main looper's clock on and runs what is due, while the real
        // sleep gives background threads time to get the server's answer; 150 rounds of 100 ms
        // allow about 15 s.
        for (i in 0 until 150) {
            if (cond()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }
        // One more check after the loop, so a timeout fails with the message naming what never
        // happened.
        assertTrue(what, cond())
    }

    private fun splashRoute(device: String): Pair<SplashActivity, Intent> {
        useDevice(device)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // peek leaves the intent queued, so the next line can still take it.
        waitFor("Splash routes on") { shadowOf(splash).peekNextStartedActivity() != null }
        return splash to shadowOf(splash).nextStartedActivity
    }

    @Test
    fun registeredDeviceGoesToMain() {
        val (_, next) = splashRoute(TestHost.REGISTERED)
        assertEquals(MainActivity::class.java.name, next.component?.className)
    }

    @Test
    fun operatorLogoLoadsFromServer() {
        useDevice(TestHost.REGISTERED)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val logo = splash.findViewById<ImageView>(R.id.main_image)
        // Passes as soon as any drawable is set; the picture itself is not compared.
        waitFor("logo loaded") { logo.drawable != null }
    }

    @Test
    fun unregisteredDeviceShowsIdAndRegistrationQr() {
        val (_, next) = splashRoute(TestHost.UNREGISTERED)
        assertEquals(LogInActivity::class.java.name, next.component?.className)
        // The LogIn activity is built from the very intent Splash started, so it gets whatever
        // extras Splash put in it.
        val logIn = Robolectric.buildActivity(LogInActivity::class.java, next).setup().get()
        assertEquals(logIn.getString(R.string.device_id_label, TestHost.UNREGISTERED), logIn.getDeviceIdView()?.text.toString())
        val qr = (logIn.binding!!.iconView.drawable as BitmapDrawable).bitmap
        // getPixels fills the array row by row in ARGB ints, the layout RGBLuminanceSource reads.
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        val image = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels)))
        // PURE_BARCODE tells ZXing the image holds only an upright code, so it reads the modules
        // directly instead of searching for it; decode throws when no code is found, which fails
        // the test.
        val text = QRCodeReader().decode(image, mapOf(DecodeHintType.PURE_BARCODE to true)).text
        assertEquals("https://portal.example/register/?code=715204", text)
    }

    @Test
    fun logInButtonsOpenSystemDateAndSettings() {
        val logIn = Robolectric.buildActivity(LogInActivity::class.java).setup().get()
        logIn.binding!!.subtitleView.performClick()
        // nextStartedActivity takes the intent off the queue, so the second assertion sees only
        // the intent from the second click.
        assertEquals(Settings.ACTION_DATE_SETTINGS, shadowOf(logIn).nextStartedActivity.action)
        logIn.getDeviceIdView()!!.performClick()
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(logIn).nextStartedActivity.action)
        assertTrue(logIn.suppressExit)
    }

    @Test
    fun newerServerVersionDownloadsAndInstallsApk() {
        useDevice(UPDATE)
        // The shadow application reports this permission as granted to any check, so no permission
        // request comes between Splash and the update.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val splash: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitFor("update dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // While the update dialog is showing, Splash must not have routed anywhere yet.
        assertEquals(null, shadowOf(splash).peekNextStartedActivity())
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.udpyes).performClick()
        waitFor("installer started") { shadowOf(splash).peekNextStartedActivity() != null }
        val install = shadowOf(splash).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The downloaded APK is handed to the installer through a content URI under the
        // ge.tvg.fileprovider authority, not as a file path.
        assertEquals("content://ge.tvg.fileprovider/files/TVG.apk", install.data.toString())
        val bar = splash.findViewById<ProgressBar>(R.id.updateProgress)
        assertEquals(View.VISIBLE, bar.visibility)
        // A full bar means the whole download was counted as progress.
        assertEquals(bar.max, bar.progress)
        val apk = File(splash.filesDir, "TVG.apk")
        // takeIf gives null unless the file is non-empty and starts with 0x50 0x4b, the zip
        // signature every APK begins with, so a missing, empty or non-zip file fails
        // assertNotNull.
        assertNotNull(apk.takeIf { it.length() > 0 && it.readBytes().take(2) == listOf<Byte>(0x50, 0x4b) })
    }

    /** A version call that fails with a plain-text body maps to an error without error data. */
    @Test fun versionFailureWithPlainTextBodyIsAnError() {
        val body = with(okhttp3.ResponseBody.Companion) { "Bad Gateway".toResponseBody(null) }
        val mapped = app.tv.menu.ResponseMapper(5).invoke(retrofit2.Response.error<Any>(502, body))
        // The cast throws ClassCastException, failing the test, if the mapper returns any other
        // Resource kind.
        assertEquals(null, (mapped as ge.tvg.util.network.Resource.Error).errorData)
    }

    /** J36: an uncaught exception reaches the app's crash handler, which ends the process with status 10. */
    @Test fun uncaughtExceptionEndsTheProcess() {
        // The !! fails the test with a NullPointerException when no default handler is installed.
        val handler = Thread.getDefaultUncaughtExceptionHandler()!!
        assertTrue(handler is crash.CrashHandler)
        assertEquals(10, exitStatus { handler.uncaughtException(Thread.currentThread(), IllegalStateException("crash")) })
    }
}
