package ge.tvg.home

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import app.channels.CategoryAdapter
import app.di.AppContextHolder
import app.tv.menu.ChannelViewHolder
import categories.CategoryListAdapter
import ge.tvg.TestHost
import ge.tvg.exitStatus
import ge.tvg.remoteKey
import ge.tvg.presentation.main.AppVM
import ge.tvg.presentation.main.MainActivity
import ge.tvg.presentation.ui.log_in.LogInActivity
import ge.tvg.presentation.ui.menu.MenuFragment
import ge.tvg.presentation.ui.menu.MenuFragmentTV
import ge.tvg.presentation.ui.menu.NavBarState
import ge.tvg.presentation.ui.player.PlayerActivity
import ge.tvg.presentation.ui.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import resource.ResourceSuccess
import java.time.Duration

/** The Home jobs J6-J14, J35 and J37 on MainActivity, driven with remote keys. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
class HomeJobsTest {
    companion object {
        @BeforeClass @JvmStatic fun host() = TestHost.start()
    }

    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()
    private val menu get() = activity.supportFragmentManager.findFragmentByTag("HOME") as MenuFragmentTV
    private val vm get() = AppVM.instance

    @Before fun device() = TestHost.start()

    @After fun close() {
        vm.shouldTVExit = false
        controller.pause().stop().destroy()
        AppVM.release()
    }

    private fun idle(ms: Long) = repeat((ms / 100).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50)
    }

    private fun until(what: String, cond: () -> Boolean) {
        repeat(100) { if (cond()) return; idle(100) }
        assertTrue(what, cond())
    }

    /** The live preview stays off unless a test asks for it: its player would run on under other tests' keys. */
    private fun open(device: String = TestHost.REGISTERED, preview: Boolean = false) {
        AppVM.release()
        TestHost.start(device)
        AppContextHolder.prefs.getEditor()!!.putBoolean("TVG_PREVIEW", preview).commit()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle(300)
    }

    /** Presses a remote key, then lets the app run. */
    private fun key(code: Int) {
        remoteKey(activity, code)
        idle(300)
    }

    /** Waits for the focused card; a notification pop-up that takes the keys is closed with BACK. */
    private fun ready() {
        until("rows") { menu.adapter != null && menu.selectedChannel != null }
        idle(500)
        if (activity.binding.notificationDialog.binding.root.isShown) key(KeyEvent.KEYCODE_BACK)
    }

    private fun headers() = (0 until (menu.adapter?.size() ?: 0)).map { (menu.adapter.get(it) as ListRow).headerItem.id }

    private fun startedPlayer() = shadowOf(activity).nextStartedActivity?.component?.className == PlayerActivity::class.java.name

    /** J6/J10: the all-channels row and one row per category; the focused card shows number and name. */
    @Test fun j6_homeShowsRowsAndCards() {
        AppContextHolder.prefs.getEditor()!!.remove("favorites").commit()
        open()
        ready()
        assertEquals(-1L, headers()[0])
        assertEquals(setOf(1L, 2L, 3L, 4L, 5L, 6L), headers().drop(1).toSet())
        assertEquals(12, ((menu.adapter.get(0) as ListRow).adapter as ArrayObjectAdapter).size())
        val card = menu.previewHolder as ChannelViewHolder
        assertEquals("1", card.binding.numberView.text.toString())
        assertEquals(menu.selectedChannel!!.name, card.binding.name.text.toString())
        until("card logo over https") { card.binding.ivLogo.drawable is BitmapDrawable }
    }

    /** J13: BOOKMARK adds the focused channel to a Favorites row that survives a restart; again removes it. */
    @Test fun j13_bookmarkTogglesFavourite() {
        AppContextHolder.prefs.getEditor()!!.remove("favorites").commit()
        open()
        ready()
        key(KeyEvent.KEYCODE_BOOKMARK)
        assertEquals(-2L, headers()[0])
        assertEquals(listOf(1), vm.favoriteChannels.map { it.id })
        controller.pause().stop().destroy()
        open()
        until("favourites row after restart") { menu.adapter != null && headers()[0] == -2L }
        ready()
        key(KeyEvent.KEYCODE_0)
        assertEquals(-1L, headers()[0])
        assertTrue(vm.favoriteChannels.isEmpty())
    }

    /** J14: digits typed on Home show the number and, after the delay, play that channel. */
    @Test fun j14_typedNumberTunesChannel() {
        open()
        ready()
        key(KeyEvent.KEYCODE_1)
        key(KeyEvent.KEYCODE_1)
        assertEquals("11", activity.binding.tvLidNumber.text.toString())
        idle(2200)
        assertTrue(startedPlayer())
        assertEquals(11, vm.selectedChannel!!.id)
    }

    /** J12: CENTER on the focused card opens the player with that channel. */
    @Test fun j12_centerPlaysFocusedCard() {
        open()
        ready()
        key(KeyEvent.KEYCODE_DPAD_RIGHT)
        key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(startedPlayer())
        assertEquals(menu.selectedChannel!!.id, vm.selectedChannel!!.id)
    }

    /** J9: LEFT opens the rail, DOWN moves to the next section and shows its page. */
    @Test fun j9_railSwitchesSections() {
        open()
        ready()
        key(KeyEvent.KEYCODE_DPAD_LEFT)
        assertEquals(NavBarState.HOME, activity.activeState)
        key(KeyEvent.KEYCODE_DPAD_DOWN)
        assertEquals(NavBarState.APPS, activity.currentState)
        assertEquals(View.VISIBLE, activity.binding.otherPage.visibility)
        key(KeyEvent.KEYCODE_DPAD_UP)
        key(KeyEvent.KEYCODE_DPAD_UP)
        assertEquals(NavBarState.WEATHER, activity.currentState)
    }

    /** J10/J11: a focused card plays its channel's live_url muted in place of the logo, which returns after 10 s; none for adult. */
    @Test fun j11_focusedCardPreviewsLive() {
        open(preview = true)
        ready()
        key(KeyEvent.KEYCODE_DPAD_RIGHT) // from the row header onto the first card
        key(KeyEvent.KEYCODE_DPAD_RIGHT)
        val card = menu.previewHolder!!
        assertEquals(2, menu.selectedChannel!!.id)
        until("preview") { card.playerBinding?.cvPreview?.isShown == true }
        val player = menu.previewPlayer.player
        assertEquals(menu.selectedChannel!!.liveUrl, player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertEquals(0f, player.volume)
        assertEquals(View.GONE, card.binding.ivLogo.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        assertNull(card.playerBinding)
        assertEquals(View.VISIBLE, card.binding.ivLogo.visibility)
        repeat(6) { key(KeyEvent.KEYCODE_DPAD_DOWN) }
        assertEquals(12, menu.selectedChannel!!.id)
        idle(1500)
        assertNull(menu.previewHolder!!.playerBinding)
    }

    /** J11: leaving Home ends the card's preview and stops its player; back on Home the card previews again. */
    @Test fun j11_previewStopsOnPauseAndResumes() {
        open(preview = true)
        ready()
        key(KeyEvent.KEYCODE_DPAD_RIGHT) // from the row header onto the first card
        key(KeyEvent.KEYCODE_DPAD_RIGHT)
        val card = menu.previewHolder!!
        until("preview") { card.playerBinding?.cvPreview?.isShown == true }
        controller.pause()
        assertTrue(card.playerBinding == null && !card.isPreviewing)
        assertEquals(androidx.media3.common.Player.STATE_IDLE, menu.previewPlayer.player.playbackState)
        controller.resume()
        until("preview again") { card.playerBinding?.cvPreview?.isShown == true }
    }

    /** J6/J37: a loaded channel whose category is not in the loaded list gets no row, on Home and in the mobile menu. */
    @Test fun j37_channelOfUnknownCategoryGetsNoRow() {
        AppContextHolder.prefs.getEditor()!!.remove("favorites").commit()
        open()
        ready()
        @Suppress("UNCHECKED_CAST")
        val load = vm.getLoadData() as kotlinx.coroutines.flow.MutableStateFlow<ge.tvg.util.network.Resource<ge.tvg.domain.model.LoadData>>
        val data = load.value.dataOrNull()!!
        load.value = ResourceSuccess(data.copy(channels = data.channels + data.channels[0].copy(id = 99, categoryId = 99)))
        val tv = MenuFragmentTV()
        activity.supportFragmentManager.beginTransaction().replace(activity.binding.otherPage.id, tv).commitNow()
        until("home rows") { tv.adapter != null }
        assertEquals(listOf(-1L, 1L, 2L, 3L, 4L, 5L, 6L), (0 until tv.adapter.size()).map { (tv.adapter.get(it) as ListRow).headerItem.id }.sorted())
        val mobile = MenuFragment()
        activity.supportFragmentManager.beginTransaction().replace(activity.binding.otherPage.id, mobile).commitNow()
        val rows = { (mobile.binding!!.rvChannels.adapter as CategoryAdapter).menuItems }
        until("mobile rows") { rows().isNotEmpty() }
        assertEquals(listOf(-2, -1, 1, 3, 2, 4, 5, 6), rows().map { it.category.id })
    }

    /** J8: BACK with the rail open on Home, and leaving by HOME, finish the task and end the process with 0. */
    @Test fun j8_backOnOpenRailExits() {
        open()
        ready()
        key(KeyEvent.KEYCODE_DPAD_LEFT)
        assertEquals(0, exitStatus { key(KeyEvent.KEYCODE_BACK) })
        assertTrue(activity.isFinishing)
        assertEquals(0, exitStatus { controller.userLeaving() })
    }

    /** J35: the speed test's CDN and internet URLs are the stub's cdn answer, fetched when Main starts. */
    @Test fun j35_cdnUrlsFetchedAtStart() {
        open()
        until("cdn") { vm.cdnUrlResponse.value is ResourceSuccess }
        val urls = (vm.cdnUrlResponse.value as ResourceSuccess).data!!
        val host = TestHost.server.baseUrl().substringBefore("/api/")
        assertEquals("$host/speedtest/cdn.dat", urls.cdnUrl)
        assertEquals("$host/speedtest/internet.dat", urls.internetUrl)
    }

    /** Main's observers: the stub's unread notification and new news light the rail's red dots. */
    @Test fun messagesLightRailDots() {
        open()
        until("dots") { activity.binding.notificationsRedDot.isShown && activity.binding.newsRedDot.isShown }
    }

    /** J37: the mobile MenuFragment, hosted without a route, lists favourites, all, then each category with its channels. */
    @Test fun j37_mobileMenuListsCategoriesAndChannels() {
        AppContextHolder.prefs.getEditor()!!.remove("favorites").commit()
        open()
        ready()
        val mobile = MenuFragment()
        activity.supportFragmentManager.beginTransaction().replace(activity.binding.otherPage.id, mobile).commitNow()
        val rows = { (mobile.binding!!.rvChannels.adapter as CategoryAdapter).menuItems }
        until("mobile rows") { rows().isNotEmpty() }
        val ids = listOf(-2, -1, 1, 3, 2, 4, 5, 6)
        assertEquals(ids, (mobile.binding!!.rvCategories.adapter as CategoryListAdapter).categories.map { it.id })
        assertEquals(ids, rows().map { it.category.id })
        assertEquals(listOf(0, 12, 2, 3, 2, 2, 2, 1), rows().map { it.adapter.channels.size })
        assertEquals(0, app.channels.MenuItem().hashCode()) // a row before its category and adapter are set
    }
}

/** J6 error path: its own sandbox (native graphics), since the device id is read once per sandbox. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeJobsErrorTest {
    companion object {
        @BeforeClass @JvmStatic fun host() = TestHost.start()
    }

    @Before fun device() = TestHost.start("0badc0de12345678")

    /** J6: a device whose load answer carries DEVICE_INACTIVE shows the error layout with the device id. */
    @Test fun j6_inactiveDeviceShowsLoadError() {
        TestHost.start("0badc0de12345678")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        repeat(100) { if (!activity.binding.loadErrorLayout.isShown) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50) }
        assertEquals(activity.getString(2131951616), activity.binding.tvErrorMessage.text.toString())
        assertTrue(activity.binding.tvErrorDeviceId.text.contains("0badc0de12345678"))
    }

    /** J7: CENTER on the error, or the Retry button, restarts the task at Splash and ends the process with 0. */
    @Test fun j7_retryRestartsAtSplash() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        repeat(100) { if (!activity.binding.loadErrorLayout.isShown) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50) }
        assertEquals(0, exitStatus { activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)) })
        val restart = shadowOf(activity).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, restart.component!!.className)
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertEquals(0, exitStatus { activity.binding.btnRetry.performClick() })
        assertEquals(SplashActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}

/** A version error (here: the device is not registered) sends Main to LogIn. Own JVM: the device id is read once. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
class HomeVersionErrorTest {
    companion object {
        @BeforeClass @JvmStatic fun host() = TestHost.start()
    }

    @Before fun device() = TestHost.start(TestHost.UNREGISTERED)

    @Test fun versionErrorOpensLogIn() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        repeat(100) { if (!activity.isFinishing) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50) }
        assertTrue(activity.isFinishing)
        assertEquals(LogInActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
