package ge.tvg.home

import android.os.Looper
import android.view.KeyEvent
import android.view.View
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import app.di.AppContextHolder
import app.tv.menu.ChannelViewHolder
import ge.tvg.TestHost
import ge.tvg.presentation.main.AppVM
import ge.tvg.presentation.main.MainActivity
import ge.tvg.presentation.ui.menu.MenuFragmentTV
import ge.tvg.presentation.ui.menu.NavBarState
import ge.tvg.presentation.ui.player.PlayerActivity
import org.junit.After
import org.junit.Assert.assertEquals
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
import java.time.Duration

/** The Home jobs J6-J14 on MainActivity, driven with remote keys. */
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

    /** The live preview stays off: the build has no HLS source for the stub's .m3u8 streams. */
    private fun open(device: String = TestHost.REGISTERED) {
        AppVM.release()
        TestHost.start(device)
        AppContextHolder.prefs.getEditor()!!.putBoolean("TVG_PREVIEW", false).commit()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle(300)
    }

    /** As a remote through ViewRootImpl: an arrow the activity leaves unhandled moves the focus. */
    private fun key(code: Int) {
        val dir = mapOf(KeyEvent.KEYCODE_DPAD_LEFT to View.FOCUS_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT to View.FOCUS_RIGHT,
            KeyEvent.KEYCODE_DPAD_UP to View.FOCUS_UP, KeyEvent.KEYCODE_DPAD_DOWN to View.FOCUS_DOWN)[code]
        if (!activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code)) && dir != null)
            activity.currentFocus?.focusSearch(dir)?.requestFocus(dir)
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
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
        assertEquals("1", card.binding.title.text.toString())
        assertEquals(menu.selectedChannel!!.name, card.binding.name.text.toString())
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
}
