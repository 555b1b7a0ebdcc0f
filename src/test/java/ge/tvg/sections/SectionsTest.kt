/*
 * Runs MainActivity in a 960x540 dp landscape configuration against the stub server and checks the
 * weather, city picker, apps, profile, settings, language and speed-test screens, mostly by remote
 * keys. Before each test the app's preferences are cleared and set to language 1 with preview off,
 * so every test starts from the same settings. main builds the activity and closes the
 * notification pop-up. open also switches the nav bar state and returns the one fragment of the
 * asked type. until advances the looper in 100 ms slices and treats an exception from the
 * condition as "not yet".
 */
package ge.tvg.sections

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.os.Looper.getMainLooper
import android.view.KeyEvent
import android.view.KeyEvent.*
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.di.AppContextHolder
import app.ui.bindings.AppVmHolder
import databinding.DialogWeatherBinding
import databinding.NotificationDialogBinding
import dialogs.ExitDialog
import ge.tvg.TestHost
import ge.tvg.exitStatus
import ge.tvg.remoteKey
import ge.tvg.presentation.main.MainActivity
import ge.tvg.presentation.ui.apps.AppsFragment
import ge.tvg.presentation.ui.menu.NavBarState
import ge.tvg.presentation.ui.profile.ProfileFragment
import ge.tvg.presentation.ui.settings.SettingsFragment
import ge.tvg.presentation.ui.splash.SplashActivity
import ge.tvg.presentation.ui.weather.WeatherFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import resource.ResourceSuccess
import java.time.Duration

/** The section jobs J25-J29, J33 and J34, run in MainActivity against the stub server with remote keys. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
class SectionsTest {
    companion object {
        /**
         * TestHost.start runs once before the class and again before each test in device.
         */
        @BeforeClass @JvmStatic fun server() = TestHost.start()
    }

    @Before
    fun device() {
        TestHost.start()
        // commit writes synchronously, so the values are in place before MainActivity reads them.
        prefs().edit().clear().putInt("TVG_LANG", 1).putBoolean("TVG_PREVIEW", false).commit()
    }

    /** The app's own preferences (the holder keeps the first application's). */
    private fun prefs() = AppContextHolder.prefs.getPreferences()!!

    /**
     * Advances the looper 100 ms, then checks. runCatching turns a throw, such as a view not yet
     * laid out, into false. After 100 tries (about 10 s looper and 10 s real time) it fails with
     * "timed out: " and the label.
     */
    private fun until(what: String, cond: () -> Boolean) {
        repeat(100) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))
            if (runCatching(cond).getOrDefault(false)) return
            Thread.sleep(100)
        }
        fail("timed out: $what")
    }

    /**
     * Each key is followed by 300 ms of looper time, so focus moves and posted work settle before
     * the next key.
     */
    private fun MainActivity.keys(vararg codes: Int) = codes.forEach {
        remoteKey(this, it)
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300))
    }

    /** Starts the main screen and closes the stub's notification pop-up (every device gets one), as a viewer would. */
    private fun main(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // 500 ms lets the pop-up appear; BACK is sent only if it is visible.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500))
        if (main.binding.notificationDialog.binding.root.isVisible) main.keys(KEYCODE_BACK)
        return main
    }

    /** Moves to a section as the nav bar does when it is picked. */
    private inline fun <reified F : Fragment> open(state: NavBarState): Pair<MainActivity, F> {
        val main = main()
        main.currentState = state
        main.updateNavVisibility()
        shadowOf(getMainLooper()).idle()
        return main to main.supportFragmentManager.fragments.filterIsInstance<F>().single()
    }

    private fun text(v: TextView) = v.text.toString()

    @Test
    fun weatherShowsTodayAndTheNextDays_J25() {
        val (main, weather) = open<WeatherFragment>(NavBarState.WEATHER)
        val b = weather.binding!!
        // The stub's fixed forecast: today at 6° and two day cards.
        until("today's weather") { text(b.todayTempTv) == "6°" && weather.weatherAdapter.itemCount == 2 }
        assertEquals("Wind: 3.2 m/s", text(b.windTv))
        assertEquals("Humidity: 71.0%", text(b.humidityTv))
        assertEquals("Pressure: 1018.0 hPa", text(b.pressureTv))
        assertEquals("Tbilisi", text(b.cityTv))
        until("header temperature") { main.binding.headerText.text.toString() == "6°" }
        // The first card on screen must show today's temperature too.
        until("day cards") { (b.rv.layoutManager!!.getChildAt(0)!!.findViewById<TextView>(ge.tvg.R.id.valueView)).text.toString() == "6°" }
    }

    @Test
    fun centerOnADayOpensItsDetails_J26() {
        val (main, weather) = open<WeatherFragment>(NavBarState.WEATHER)
        until("forecast") { weather.weatherAdapter.itemCount == 2 }
        main.keys(KEYCODE_DPAD_UP, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER)
        // The latest dialog's content view must be the weather dialog layout, or bind throws.
        val d = DialogWeatherBinding.bind(ShadowDialog.getLatestDialog().findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))
        assertEquals("6°", text(d.dayTempTv))
        assertEquals("-1°", text(d.nightTempTv))
        assertEquals("Wind: 2.1 m/s", text(d.windTv))
        assertEquals("Humidity: 80.0%", text(d.humidityTv))
        assertEquals("Pressure: 1021.0 hPa", text(d.pressureTv))
        assertTrue(text(d.dateTv).isNotEmpty())
    }

    /**
     * After reversing the two days [A, B] to [B, A], position 1 holds A = days[0]. Its click must
     * open A's details even though the card was not rebound.
     */
    @Test
    fun aCardMovedByANewListOpensItsOwnDay_J26() {
        val (_, weather) = open<WeatherFragment>(NavBarState.WEATHER)
        until("forecast") { weather.weatherAdapter.itemCount == 2 }
        val days = weather.weatherAdapter.currentList
        weather.weatherAdapter.submitList(days.reversed()) // the cards move, without a rebind
        until("moved") { weather.weatherAdapter.currentList == days.reversed() }
        weather.binding!!.rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val d = DialogWeatherBinding.bind(ShadowDialog.getLatestDialog().findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))
        assertEquals("Wind: ${days[0].windSpeed} m/s", text(d.windTv))
    }

    @Test
    fun cityPickerLoadsTheChosenCity_J27() {
        val main = main()
        // The rail order here is Home, then Weather.
        main.keys(KEYCODE_DPAD_LEFT, KEYCODE_DPAD_UP, KEYCODE_DPAD_CENTER) // rail: Home, Weather; into the page
        val weather = main.supportFragmentManager.fragments.filterIsInstance<WeatherFragment>().single()
        until("forecast") { weather.weatherAdapter.itemCount == 2 }
        main.keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_UP, KEYCODE_DPAD_CENTER) // first day, back up to the city
        // The picker lists the stub's three cities in order. DOWN then CENTER picks Batumi, whose
        // forecast has a single day at 11°.
        assertEquals(listOf("Tbilisi", "Batumi", "Kutaisi"), weather.selectorAdapter.items.map { (it as app.options.OptionItem).title })
        main.keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER)
        until("Batumi's forecast") { text(weather.binding!!.todayTempTv) == "11°" }
        assertEquals("Batumi", text(weather.binding!!.cityTv))
        assertEquals(1, weather.weatherAdapter.itemCount)
    }

    @Test
    fun appsLaunchOpenTheStoreOrInstallTheApk_J28() {
        val app = RuntimeEnvironment.getApplication()
        val pm = shadowOf(app.packageManager)
        // A fake installed package with a launcher activity makes the first app read Installed and
        // lets its launch be resolved.
        pm.installPackage(PackageInfo().apply { packageName = "org.example.mediaplayer" })
        pm.addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("org.example.mediaplayer"),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "org.example.mediaplayer"; name = "Main" } })
        shadowOf(app as Application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // A fresh view model for this test's application (its downloader writes to this app's files).
        AppVmHolder.release()
        val (main, apps) = open<AppsFragment>(NavBarState.APPS)
        until("apps") { apps.adapter.items.map { it.title } == listOf("Media Player", "Radio GE", "Kids Games") }
        val grid = apps.binding!!.extra as RecyclerView
        fun status(i: Int) = text(grid.getChildAt(i).findViewById(ge.tvg.R.id.status_text))
        until("labels") { grid.childCount == 3 }
        assertEquals(listOf("Installed", "Not installed", "Not installed"), (0..2).map(::status))
        // The shadow records started activities; nextStartedActivity returns them in order and
        // null when none is left, hence the poll for the installer.
        val started = shadowOf(main)
        main.keys(KEYCODE_DPAD_CENTER)
        assertEquals("org.example.mediaplayer", started.nextStartedActivity.`package`)
        main.keys(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER)
        // The second app is not installed and opens its store page.
        assertEquals("market://details?id=ge.example.radio", started.nextStartedActivity.dataString)
        main.keys(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER)
        assertEquals("Downloading…", status(2))
        var install: Intent? = null
        until("installer") { install = started.nextStartedActivity; install != null }
        // The third downloads into filesDir under its title, then starts an installer for the APK
        // MIME type.
        assertEquals("application/vnd.android.package-archive", install!!.type)
        assertTrue(java.io.File(app.filesDir, "Kids Games").length() > 0)
    }

    @Test
    fun profileShowsTheSubscriber_J29() {
        val (_, profile) = open<ProfileFragment>(NavBarState.PROFILE)
        // Waits for the stub profile, then checks each field's text exactly.
        until("profile") { text(profile.binding!!.tvName).contains("ID 100245") }
        with(profile.binding!!) {
            assertEquals("Giorgi Beridze ID 100245", text(tvName))
            assertEquals(listOf("01024056789", "+995 599 12 34 56", "giorgi.beridze@example.ge", "აქტიური", "Premium", "35.00 ₾", "12.40 ₾", "35.00 ₾", "2025-03-01", "2027-03-01"),
                listOf(tvPersonalNumber, tvPhone, tvEmail, tvStatus, tvPackageName, tvPackagePrice, tvBalance, tvMinimumPayment, tvServiceStart, tvServiceEnd).map(::text))
            assertTrue(text(tvAddress).contains("Chavchavadze Ave 37"))
            // A Profile whose first field is null must hash and be found in a set.
            val noId = data.model.Profile(null, "Giorgi Beridze", null, null, null, true, "Tbilisi", null, null, null, null, null, null)
            assertTrue(hashSetOf(noId).contains(noId))
        }
    }

    @Test
    fun savedLanguagePicksTheStrings_J33() {
        // Each pass saves a language code and starts a new MainActivity. DEL brings up
        // SettingsFragment, whose network row must use that language: 1 English, 2 Russian, 0
        // Georgian.
        for ((lang, network) in listOf(1 to "Network speed", 2 to "Скорость сети", 0 to "ქსელის სიჩქარე")) {
            prefs().edit().putInt("TVG_LANG", lang).commit()
            val main = main()
            main.keys(KEYCODE_DEL)
            val settings = main.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()
            assertEquals(network, text(settings.binding.itemNetwork.binding.resultMap as TextView))
        }
    }

    private fun settings(main: MainActivity) = main.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()

    @Test
    fun settingsChangeSaveAndAskBeforeLeaving_J33() {
        val main = main()
        main.keys(KEYCODE_DPAD_LEFT, KEYCODE_DPAD_UP, KEYCODE_DPAD_UP, KEYCODE_DPAD_CENTER) // rail: Home, Weather, Settings; into the page
        val s = settings(main).binding
        // The device-info row shows the id; CENTER opens it, CENTER on OK closes it.
        assertTrue(text(s.itemStbId.binding.resultMap as TextView).contains(TestHost.REGISTERED))
        // The row's CENTER opens a dialog with the same id. A CENTER down and up on the dialog
        // closes it.
        main.keys(KEYCODE_DPAD_CENTER)
        val info = ShadowDialog.getLatestDialog()
        assertTrue(text(NotificationDialogBinding.bind(info.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0)).tvMessage).contains(TestHost.REGISTERED))
        info.dispatchKeyEvent(KeyEvent(ACTION_DOWN, KEYCODE_DPAD_CENTER)); info.dispatchKeyEvent(KeyEvent(ACTION_UP, KEYCODE_DPAD_CENTER))
        assertFalse(info.isShowing)
        // Animation on; leaving the row shows Save; UP to Save and CENTER writes the prefs.
        main.keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_DOWN)
        // A changed but unsaved row shows Save once focus leaves it.
        assertTrue(s.btnSave.isVisible)
        main.keys(KEYCODE_DPAD_UP, KEYCODE_DPAD_UP, KEYCODE_DPAD_UP, KEYCODE_DPAD_UP, KEYCODE_DPAD_CENTER)
        // After Save, TVG_ANIM is stored as true and the button hides again.
        assertTrue(prefs().getBoolean("TVG_ANIM", false))
        assertFalse(s.btnSave.isVisible)
        // Preview on, unsaved: BACK asks before leaving, and nothing is written.
        main.keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_DOWN, KEYCODE_BACK)
        // With an unsaved change, BACK opens an ExitDialog, and TVG_PREVIEW stays false.
        assertTrue(ShadowDialog.getLatestDialog().let { it is ExitDialog && it.isShowing })
        assertFalse(prefs().getBoolean("TVG_PREVIEW", true))
    }

    @Test
    fun downFromTheLastRowWrapsToTheFirstWithNothingToSave_J33() {
        val main = main()
        main.keys(KEYCODE_DPAD_LEFT, KEYCODE_DPAD_UP, KEYCODE_DPAD_UP, KEYCODE_DPAD_CENTER)
        main.keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN) // the city row
        // Five DOWNs reach the city row. One more wraps focus to the first row, since nothing
        // changed that would show Save.
        assertTrue(settings(main).binding.itemCity.hasFocus())
        main.keys(KEYCODE_DPAD_DOWN)
        assertTrue(settings(main).binding.itemStbId.hasFocus())
    }

    @Test
    fun languageAndCitySavedThenTheAppRestarts_J33() {
        val vm = AppVmHolder.obtainViewModel().apply { updateSettings() } // English, Tbilisi (the prefs of @Before)
        val main = main()
        // The city row needs the three locations before the keys are sent.
        until("cities") { vm.locations.size == 3 }
        main.keys(KEYCODE_DPAD_LEFT, KEYCODE_DPAD_UP, KEYCODE_DPAD_UP, KEYCODE_DPAD_CENTER)
        // Language row: English -> Russian; city row: Tbilisi -> Batumi; down from the city row reaches Save.
        main.keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER)
        main.keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_DOWN)
        // exitStatus must report 0 for the CENTER on Save.
        assertEquals(0, exitStatus { main.keys(KEYCODE_DPAD_CENTER) })
        // Language 2 and city 2, Batumi, are stored.
        assertEquals(listOf(2, 2, "Batumi"), prefs().run { listOf(getInt("TVG_LANG", -1), getInt("TVG_CITY_ID", -1), getString("TVG_CITY_NAME", null)) })
        val restart = shadowOf(main).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, restart.component!!.className)
        // The restart starts SplashActivity with FLAG_ACTIVITY_CLEAR_TASK set.
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    /** J34: the speed arc is drawn once per frame, and still on a redraw after it has reached its end. */
    @Test
    fun speedArcStaysDrawnAfterItsEnd_J34() {
        val arc = ge.tvg.presentation.ui.components.speed_test.RoundCurveView(RuntimeEnvironment.getApplication())
        arc.animateTo(100f, false)
        repeat(2) {
            // A new canvas each round, so the count is the paths drawn by that one draw, not a
            // running total.
            val canvas = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888))
            arc.draw(canvas)
            assertEquals(1, shadowOf(canvas).pathPaintHistoryCount)
        }
    }

    @Test
    fun speedTestMeasuresInternetThenCdnAndBackStops_J34() {
        val main = main()
        // The test starts only once the CDN URLs have loaded.
        until("CDN urls") { AppVmHolder.obtainViewModel().cdnUrlResponse.value is ResourceSuccess }
        main.keys(KEYCODE_DEL, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER) // the network row starts the test
        val f = settings(main)
        val g = f.binding.speedTest.binding
        // Speeds must read as digits, one decimal and " Mbps", e.g. "12.3 Mbps".
        val mbps = Regex("\\d+\\.\\d Mbps")
        until("internet speed") { g.rcvInternet.isVisible && text(g.tvTitle).matches(mbps) && text(g.tvSpeed).matches(mbps) }
        // The CDN phase shows its own result view and hides the internet one.
        until("CDN speed") { g.rcvCdn.isVisible && !g.rcvInternet.isVisible && text(g.tvCdnSpeed).matches(mbps) }
        main.keys(KEYCODE_BACK)
        assertFalse(f.binding.clSpeedTest.isVisible)
        // BACK hides the panel and clears both the job and the result.
        assertTrue(f.speedTestJob == null && f.speedTestResult == null && !g.llResults.isVisible)
    }
}
