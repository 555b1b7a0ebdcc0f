/*
 * Drives PlayerActivity under Robolectric with remote keys and direct calls. It checks zapping,
 * the PIN lock, the info panel, time shift, the EPG, thumbnail scrubbing, the language picker,
 * zoom and back handling against AppVM's state and the URL the player is loading. Each player test
 * calls open first: it waits for the load answer, puts the channel and category on the shared view
 * model and only then builds the activity. key, idle and until advance the main looper in 100 ms
 * slices with short real sleeps, so the player's real-time loading can keep pace. close tears the
 * activity down after each test unless the test already did so or never opened it.
 */
package ge.tvg.player

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.media3.common.Player
import data.model.DataWrapper
import data.model.DateItem
import data.model.EpgItem
import ge.tvg.R
import ge.tvg.TestHost
import ge.tvg.remoteKey
import ge.tvg.presentation.main.AppVM
import ge.tvg.presentation.ui.player.PlayerActivity
import ge.tvg.presentation.ui.player.PlayerFragment
import ge.tvg.presentation.ui.player.PlayerState
import ge.tvg.util.network.Resource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** The player jobs J15-J24, driven with remote keys on PlayerActivity as MainActivity starts it. */
@RunWith(RobolectricTestRunner::class)
class PlayerJobsTest {
    companion object {
        /**
         * Runs once before any test of the class and sends Robolectric's log output to standard
         * out. TestHost.start is also called again before every test by device.
         */
        @BeforeClass @JvmStatic fun host() {
            TestHost.start()
            org.robolectric.shadows.ShadowLog.stream = System.out
        }
    }

    /**
     * A getter rather than a stored value, so every access reads AppVM.instance as it is at that
     * moment, including after AppVM.release in j15.
     */
    private val vm get() = AppVM.instance
    /**
     * Assigned only in open; a test that never calls open must set closed to true, or close would
     * throw on the uninitialised lateinit property.
     */
    private lateinit var controller: ActivityController<PlayerActivity>
    private val activity get() = controller.get()
    /**
     * The non-null assertion throws if PlayerActivity has no player fragment at the time of
     * access.
     */
    private val fragment: PlayerFragment get() = activity.playerFragment!!
    private val info get() = fragment.binding.channelInfo.binding

    @Before fun device() = TestHost.start()

    private var closed = false

    /** Pauses and ends the player; shouldTVExit is cleared first, as leaving for Main does. */
    @After fun close() {
        if (closed) return
        closed = true
        vm.shouldTVExit = false
        controller.pause().stop().destroy()
    }

    /**
     * Runs ms / 100 slices, each advancing the looper clock 100 ms and sleeping 30 ms of real
     * time; the integer division drops remainders, e.g. idle(250) runs 2 slices (200 ms) and
     * idle(50) does nothing.
     */
    private fun idle(ms: Long = 400) = repeat((ms / 100).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(30)
    }

    /**
     * Checks cond up to 100 times, each miss followed by idle(100) and a 70 ms sleep, so about 10
     * s of looper time and 10 s of real time; the final assertTrue checks once more and fails with
     * the label.
     */
    private fun until(what: String, cond: () -> Boolean) {
        repeat(100) { if (cond()) return; idle(100); Thread.sleep(70) }
        assertTrue(what, cond())
    }

    /** As MainActivity.playChannel does: the selected channel from the load answer, then the intent. */
    private fun open(channelId: Int, categoryId: Int = -1) {
        // The load answer must be in before vm.channels is read; first throws
        // NoSuchElementException if no channel has channelId.
        until("load") { vm.loadData.value is Resource.Success }
        vm.selectedCategoryId = categoryId
        vm.selectedChannel = vm.channels!!.first { it.id == channelId }
        vm.shouldTVExit = false
        val app = RuntimeEnvironment.getApplication()
        // setup takes the activity through create, start and resume, so PlayerActivity reads the
        // selected channel set just above.
        controller = Robolectric.buildActivity(PlayerActivity::class.java, Intent(app, PlayerActivity::class.java)).setup()
        idle()
    }

    /** Presses a remote key, then lets the app run. */
    private fun key(code: Int) {
        remoteKey(activity, code)
        idle()
    }

    /**
     * The "number - name" text the info panel's channel line is compared against.
     */
    private fun shown() = vm.selectedChannel!!.let { "${it.number} - ${it.name}" }

    /**
     * Yields the string "null" when nothing is loaded, because toString is called on a nullable
     * Uri, so endsWith and contains checks fail instead of throwing.
     */
    private fun url() = vm.liveStreamPlayer.getPlayer().currentMediaItem?.localConfiguration?.uri.toString()

    /**
     * Depth-first over the view tree, collecting the text of visible TextViews only; a non-visible
     * ViewGroup drops its whole subtree even if its children are VISIBLE.
     */
    private fun texts(v: View = activity.window.decorView): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The Sport category holds only channels 4 and 5, so each of the two presses must land on the
     * other channel and update both the stream URL and the info panel name.
     */
    @Test fun j15_zapWrapsWithinTheCategory() {
        AppVM.release() // a new player: Robolectric resets the loopers after each test, an earlier test's player stalls
        open(5, categoryId = 2) // Sport: channels 4 and 5
        assertTrue(url(), url().endsWith("/live/arena/index.m3u8"))
        key(KeyEvent.KEYCODE_DPAD_UP)
        assertEquals(4, vm.selectedChannel!!.id)
        assertTrue(url(), url().endsWith("/live/sport-plus/index.m3u8"))
        assertEquals(shown(), info.channelNameText.text.toString())
        key(KeyEvent.KEYCODE_CHANNEL_DOWN)
        assertEquals(5, vm.selectedChannel!!.id)
        assertEquals(shown(), info.channelNameText.text.toString())
        // Past the 10 s watchdog, at real-time pace (the live stream's segments come in real time): ready, no banner.
        repeat(11) { idle(1000); Thread.sleep(700) }
        assertEquals(Player.STATE_READY, vm.liveStreamPlayer.getPlayer().playbackState)
        assertEquals(View.GONE, fragment.binding.loader.visibility)
        assertEquals(View.GONE, fragment.binding.channelTemporaryUnavailable.visibility)
        fragment.playSelectedChannel(url().replace("index.m3u8", "gone")) // the server answers 404
        idle(25_000) // the player's own retries fail (about 20 s), then the 10 s watchdog runs
        // until adds up to roughly 10 s more on top of the 25 s idle before the unavailable banner
        // must show.
        until("unavailable") { fragment.binding.channelTemporaryUnavailable.visibility == View.VISIBLE }
    }

    /**
     * Channel 12 must stop at the PIN prompt with its /live/night/ stream not yet loaded.
     */
    @Test fun j16_adultChannelAsksForThePin() {
        open(12)
        until("pin asked") { vm.state == PlayerState.ENTERING_PIN_CODE }
        idle()
        assertEquals(View.VISIBLE, fragment.binding.pinCodeView.binding.root.visibility)
        assertFalse(url().contains("/live/night/"))
        "1234".forEach { key(KeyEvent.KEYCODE_0 + (it - '0')) }
        // Each typed character becomes KEYCODE_0 plus its digit value, which works because
        // KEYCODE_0..KEYCODE_9 are consecutive. After 1234 the wrong_credentials text must be
        // visible somewhere in the window.
        assertTrue(texts().contains(activity.getString(R.string.wrong_credentials)))
        "4821".forEach { key(KeyEvent.KEYCODE_0 + (it - '0')) }
        // The second code, 4821, is accepted: the state returns to PLAYING and the night stream
        // loads.
        until("unlocked") { vm.state == PlayerState.PLAYING && url().endsWith("/live/night/index.m3u8") }
        key(KeyEvent.KEYCODE_CHANNEL_UP) // wraps to channel 1
        assertEquals(1, vm.selectedChannel!!.id)
        key(KeyEvent.KEYCODE_CHANNEL_DOWN) // back to 18: the unlock ended with the change
        until("pin asked again") { vm.state == PlayerState.ENTERING_PIN_CODE }
    }

    @Test fun j17_centerShowsInfoAndControlPanel() {
        open(1)
        // Programme name and progress come from the EPG, so its answer is awaited before the panel
        // is opened.
        until("epg") { vm.epgStateFlow.value is Resource.Success }
        key(KeyEvent.KEYCODE_DPAD_CENTER)
        until("panel") { vm.state == PlayerState.CHANNEL_CONTROL_PANEL_ACTIVE }
        idle()
        assertEquals(View.VISIBLE, info.root.visibility)
        assertEquals(View.VISIBLE, fragment.binding.channelInfo.playbackControlPanel.visibility)
        assertEquals(shown(), info.channelNameText.text.toString())
        // The date must read dd.dd.dddd and the time dd:dd.
        assertTrue(info.dateText.text.matches(Regex("\\d\\d\\.\\d\\d\\.\\d{4}")))
        assertTrue(info.timeText.text.matches(Regex("\\d\\d:\\d\\d")))
        until("programme") { info.programNameText.text.isNotEmpty() && info.progressBar.progress > 0 }
        // The logo loads asynchronously, so it is polled until shown as a decoded bitmap.
        until("logo") { info.ivLogo.isShown && info.ivLogo.drawable is android.graphics.drawable.BitmapDrawable }
    }

    @Test fun j18_timeShiftButtonsPlayDataUrl() {
        open(6) // Comedy: 24 h recorded
        key(KeyEvent.KEYCODE_DPAD_CENTER)
        until("panel") { vm.state == PlayerState.CHANNEL_CONTROL_PANEL_ACTIVE }
        val panel = fragment.binding.channelInfo.playbackControlPanel.binding
        key(KeyEvent.KEYCODE_DPAD_RIGHT) // from the play button to btn30sForward, which lengthens the shift by 30 s
        // Focus must sit on panel.q after the single RIGHT press.
        assertEquals(panel.q, activity.currentFocus)
        key(KeyEvent.KEYCODE_DPAD_CENTER)
        until("shifted") { url().endsWith("/token/comedy/playlist.m3u8?seconds=30") }
        assertEquals(30L, vm.timeShiftedSeconds)
        // 86,390 s is 10 s short of the 24 h (86,400 s) recording, so a further +30 s would pass
        // its start. The click is refused with not_available, and the shift stays at 86,390.
        vm.setTimeShiftedSeconds(86_390)
        until("shift set") { vm.timeShiftedSeconds == 86_390L }
        (panel.q as View).performClick()
        until("not available") { texts().contains(activity.getString(R.string.not_available)) }
        assertEquals(86_390L, vm.timeShiftedSeconds)
        // Each setTimeShiftedSeconds is followed by a poll until the view model reports the new
        // value before the next click.
        vm.setTimeShiftedSeconds(20)
        until("shift set") { vm.timeShiftedSeconds == 20L }
        (panel.n as View).performClick() // 20 - 30 < 0: back to live
        until("live") { vm.timeShiftedSeconds == 0L && url().endsWith("/live/comedy/index.m3u8") }
    }

    @Test fun j19_epgPlaysAPastProgramme() {
        open(1)
        key(KeyEvent.KEYCODE_MENU)
        until("epg open") { vm.state == PlayerState.EPG_PICKER_ACTIVE }
        val epg = activity.epgFragment!!
        until("programmes") { epg.epgAdapter.items.any { it is DataWrapper } }
        idle()
        assertEquals(View.VISIBLE, epg.binding.root.visibility)
        assertTrue(epg.categoryAdapter.categories.size > 2)
        assertEquals(12, epg.channelAdapter.channels.size)
        assertTrue(epg.epgAdapter.items.first() is DateItem)
        assertTrue(epg.epgAdapter.items.count { it is DateItem } > 7) // a header per day, now-7 d .. now+8 d
        // RIGHT moves into the programme list and three UPs step back to an earlier programme,
        // which is read before ENTER.
        key(KeyEvent.KEYCODE_DPAD_RIGHT)
        repeat(3) { key(KeyEvent.KEYCODE_DPAD_UP) }
        val programme = (epg.epgAdapter.items[epg.epgAdapter.selectedPosition] as DataWrapper).data as EpgItem
        key(KeyEvent.KEYCODE_ENTER)
        // Seconds since the programme began, minus 30; e.g. a start 3,600 s ago expects 3,570, and
        // the URL's value may differ by under 5 s.
        val expected = (System.currentTimeMillis() - programme.startTimeCalendar.timeInMillis) / 1000 - 30
        until("past programme plays") { url().contains("/token/first/playlist.m3u8?seconds=") }
        val seconds = url().substringAfter("seconds=").toLong()
        assertTrue("$seconds vs $expected", Math.abs(seconds - expected) < 5)
    }

    /**
     * The second bind reuses the holder from an expanded programme row for item 0, which j19 shows
     * is a DateItem. After the click, the header must show no programme detail and must not take
     * the focus.
     */
    @Test fun j19_aRowReusedAsADateHeaderShowsNoProgramme() {
        open(1)
        key(KeyEvent.KEYCODE_MENU)
        val epg = activity.epgFragment!!
        val a = epg.epgAdapter
        until("programmes") { a.items.any { it is DataWrapper } }
        val row = a.items.indexOfFirst { it is DataWrapper }
        val holder = a.onCreateViewHolder(app.util.AppUtils.getEpgRecyclerView(epg), 0) as app.epg.list.EpgViewHolder
        a.focusedIndex = row
        a.onBindViewHolder(holder, row) // an expanded programme row, then the same view as the first date header
        a.onBindViewHolder(holder, 0)
        a.focusedIndex = -1
        holder.itemView.performClick()
        assertFalse(holder.binding.detailView.visibility == View.VISIBLE)
        assertEquals(-1, a.focusedIndex)
        // Hashing an EpgItem whose first argument is null must neither throw nor break a lookup of
        // the same item in a set.
        val noDescription = EpgItem(null, java.util.Calendar.getInstance(), 1, "News", java.util.Calendar.getInstance())
        assertTrue(hashSetOf(noDescription).contains(noDescription))
    }

    @Test fun j16_thePinFieldKeepsEveryTypedDigit() {
        open(12)
        until("pin asked") { vm.state == PlayerState.ENTERING_PIN_CODE }
        val pin = fragment.binding.pinCodeView
        "048".forEach { (pin.binding.source as android.widget.EditText).append(it.toString()) }
        // All three appended digits, the leading 0 included, must come back in order as the
        // entered PIN.
        assertEquals("048", pin.enteredPin)
    }

    /**
     * The programme runs from now − 7,200,000 ms to now, so its middle lies 7,200 / 2 = 3,600 s
     * back, which the shift must match within 1 s.
     */
    @Test fun j21_thumbnailScrubShiftsToThePickedPoint() {
        open(1)
        vm.setPlayerState(PlayerState.FRAME_FORWARDING)
        until("frame forwarding") { fragment.binding.tvFrameForwardStep.visibility == View.VISIBLE }
        val now = System.currentTimeMillis()
        val start = java.util.Calendar.getInstance().apply { timeInMillis = now - 7_200_000 }
        val end = java.util.Calendar.getInstance().apply { timeInMillis = now }
        vm.manualUpdateThumbnailEPG(data.model.CurrentThumbnailEpg(EpgItem("", end, 1, "News", start), 0f, 0L))
        app.list.ActionHandler(5, activity.frameForwardingController).invoke(Pair(50, true)) // the programme's middle
        assertEquals(3600.0, vm.thumbnailShiftedSeconds.toDouble(), 1.0)
    }

    @Test fun j20_timePickerPlaysFromTheSetTime() {
        open(1)
        vm.setPlayerState(PlayerState.SEEKING)
        // Setting SEEKING directly must bring up the time picker.
        until("picker") { fragment.binding.timePicker.binding.root.visibility == View.VISIBLE }
        key(KeyEvent.KEYCODE_DPAD_DOWN) // the hours slider: one hour back
        key(KeyEvent.KEYCODE_DPAD_CENTER)
        until("shifted") { url().contains("/token/first/playlist.m3u8?seconds=") }
        // One hour back means about 3,600 s in the URL, within 5 s; afterwards the state is
        // PLAYING again.
        assertTrue(url(), Math.abs(url().substringAfter("seconds=").toLong() - 3600) < 5)
        assertEquals(PlayerState.PLAYING, vm.state)
    }

    @Test fun j21_frameForwardingStepsAndPlaysTheFrame() {
        open(1)
        vm.setPlayerState(PlayerState.FRAME_FORWARDING)
        until("frame forwarding") { fragment.binding.tvFrameForwardStep.visibility == View.VISIBLE }
        val ff = activity.frameForwardingController
        key(KeyEvent.KEYCODE_DPAD_UP); Thread.sleep(400) // 1X -> 2X; the controller drops keys within 350 ms
        // At 2X each step is 60 s.
        assertEquals(60L, ff.stepSize.seconds)
        key(KeyEvent.KEYCODE_DPAD_LEFT); Thread.sleep(400)
        val target = vm.thumbnailShiftedSeconds
        assertEquals(90L, target) // the first slot (30 s) one 2X step further back
        // the thumbnail shown is the frame decoded from the stub's dvr_thumbnail_<sec>.mp4 (64x48)
        until("thumbnail") { (fragment.binding.thumbnailView.drawable as? BitmapDrawable)?.bitmap?.height == 48 }
        assertEquals(View.VISIBLE, fragment.binding.thumbnailView.visibility)
        key(KeyEvent.KEYCODE_DPAD_CENTER)
        // CENTER plays from exactly the thumbnail's seconds.
        until("plays the frame") { url().endsWith("/token/first/playlist.m3u8?seconds=$target") }
        until("playing") { vm.state == PlayerState.PLAYING }
    }

    @Test fun j22_languageKeyHidesTheOverlays() {
        open(1)
        // N opens the language picker, which hides the channel info; a second N returns to
        // PLAYING.
        key(KeyEvent.KEYCODE_N)
        until("picker state") { vm.state == PlayerState.LANGUAGE_PICKER_ACTIVE }
        idle()
        assertEquals(View.GONE, info.root.visibility)
        key(KeyEvent.KEYCODE_N)
        until("playing") { vm.state == PlayerState.PLAYING }
    }

    @Test fun j19_aFailedEpgRequestHidesTheLoader() {
        open(1)
        key(KeyEvent.KEYCODE_MENU)
        val epg = activity.epgFragment!!
        until("programmes") { epg.epgAdapter.items.any { it is DataWrapper } }
        // The loader is shown first, so the check proves the failed request hides it rather than
        // it never appearing.
        epg.showLoading(true)
        vm.getEPG(1, "yesterday", "tomorrow") // times the server cannot read: it answers 500
        until("no epg") { epg.binding.noEpgView.visibility == View.VISIBLE }
        // Hidden as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, app.util.AppUtils.getLoader(epg).visibility)
    }

    /**
     * VideoPlayerActivity is taken to the background and back. Its player must exist afterwards
     * and be the same instance the PlayerView shows.
     */
    @Test fun videoPlayerIsBuiltAgainAfterTheBackground() {
        closed = true // no PlayerActivity here
        val intent = Intent(RuntimeEnvironment.getApplication(), ge.tvg.presentation.ui.player.VideoPlayerActivity::class.java)
            .putExtra("extra_video_url", TestHost.server.baseUrl() + "live/first/index.m3u8")
        val video = Robolectric.buildActivity(ge.tvg.presentation.ui.player.VideoPlayerActivity::class.java, intent).setup()
        video.pause().stop().restart().start().resume()
        assertTrue(video.get().player != null && video.get().binding.playerView.player === video.get().player)
        video.pause().stop().destroy()
    }

    @Test fun j23_zoomScalesAndIsRemembered() {
        open(1)
        // channelInfo is hidden before each zoom click. After zooming in the view is scaled 2x,
        // and a click on the player view returns it to 1x.
        fragment.binding.channelInfo.hide()
        fragment.binding.btnZoom.performClick()
        idle(600)
        assertEquals(2f, fragment.binding.playerView.scaleX)
        fragment.binding.playerView.performClick()
        idle(600)
        assertEquals(1f, fragment.binding.playerView.scaleX)
        fragment.binding.channelInfo.hide() // the refresh after zooming out shows the info again
        fragment.binding.btnZoom.performClick()
        idle(600)
        // Tears the activity down before the preference is read, so anything written while it
        // pauses and stops is present; the @After call then returns at once.
        close()
        assertTrue(vm.prefs.getPreferences()!!.getBoolean(PlayerFragment.KEY_LAST_ZOOMED_STATE, false))
    }

    @Test fun j24_backClosesEpgThenPanelThenPlayer() {
        open(1)
        key(KeyEvent.KEYCODE_MENU)
        until("epg") { vm.state == PlayerState.EPG_PICKER_ACTIVE }
        key(KeyEvent.KEYCODE_BACK)
        until("epg closed") { vm.state == PlayerState.PLAYING }
        // The closed EPG stays INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, activity.epgFragment!!.binding.root.visibility)
        key(KeyEvent.KEYCODE_DPAD_CENTER)
        until("panel") { vm.state == PlayerState.CHANNEL_CONTROL_PANEL_ACTIVE }
        key(KeyEvent.KEYCODE_BACK)
        until("panel closed") { vm.state == PlayerState.PLAYING }
        assertFalse(activity.isFinishing)
        key(KeyEvent.KEYCODE_BACK)
        // The third BACK, with no overlay left, finishes the activity without setting
        // shouldTVExit.
        assertTrue(activity.isFinishing)
        assertFalse(vm.shouldTVExit)
    }
}
