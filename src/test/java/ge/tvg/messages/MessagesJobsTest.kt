/*
 * Tests the message sync into Room, the inbox and the news section against the stub server, and
 * hosts each fragment in a plain FragmentActivity. The helpers run Room calls on Dispatchers.IO
 * and poll conditions while advancing the main looper, since the sync runs in the background after
 * the app starts. The tests read state through AppContextHolder's database, preferences and
 * repository, and through the flows of NotificationChannels.
 */
package ge.tvg.messages

import android.os.Looper
import android.view.KeyEvent
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.di.AppContextHolder
import data.model.Message
import ge.tvg.TestHost
import ge.tvg.databinding.DialogNotificationDetailsBinding
import ge.tvg.presentation.ui.news.NewsFragment
import ge.tvg.presentation.ui.notifications.MessageLoader
import ge.tvg.presentation.ui.notifications.NotificationChannels
import ge.tvg.presentation.ui.notifications.NotificationsFragment
import ge.tvg.presentation.ui.player.VideoPlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The messages jobs J30-J32: the sync into Room, the inbox and the news section (hosted as MainActivity hosts them). */
@RunWith(RobolectricTestRunner::class)
class MessagesJobsTest {
    companion object {
        @BeforeClass @JvmStatic fun host() = TestHost.start()
    }

    /**
     * This runs again before each test, so the application created for that test gets the
     * registered device id.
     */
    @Before fun device() = TestHost.start()

    private val dao get() = AppContextHolder.db.messageDao()

    /** Room refuses the main thread. */
    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }
    /**
     * Reads every stored message on IO; waitFor conditions call it over and over.
     */
    private fun stored() = io { dao.getAll() }

    /**
     * Polls up to 100 times. Each round advances the main looper by 100 ms and sleeps 100 ms of
     * real time, so background threads can progress. If the condition never holds, about 10 s
     * later the final assertTrue fails with what as its message.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(100) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(100)
        }
        assertTrue(what, condition())
    }

    /**
     * Adds the fragment to the content view with commitNow, so its binding and adapters exist when
     * this returns.
     */
    private fun host(fragment: Fragment): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity
    }

    /** J31: the sync started with the app stores the device's messages and notifications, drops expired ones, feeds the flows. */
    @Test fun syncStoresMessagesAndFeedsTheFlows() {
        // The sync started with the app stores 501 and 502; containsAll only waits for them and
        // does not rule out other rows.
        waitFor("messages 501, 502 stored") { stored().map { it.id }.containsAll(listOf(501L, 502L)) }
        assertEquals(listOf(601L), io { AppContextHolder.db.notificationDao().getAll() }.map { it.id })
        // Message 999 is given a time one second before now. The updateList that follows must
        // remove it, so the stored set ends as exactly 501 and 502.
        io { dao.insert(Message(999, "Old", "gone", 0, false, System.currentTimeMillis() - 1000)) }
        runBlocking(Dispatchers.IO) { NotificationChannels.updateList() }
        assertEquals(setOf(501L, 502L), stored().map { it.id }.toSet())
        assertEquals(listOf(701L, 702L), NotificationChannels.newsFlow.value.map { it.id })
        assertEquals(listOf(801L), NotificationChannels.instrFlow.value.map { it.id })
        assertEquals(stored().count { !it.seen }, runBlocking(Dispatchers.IO) { NotificationChannels.unreadCountFlow.first() })
    }

    /** J30: the inbox lists the stored messages; a click opens the details and marks the message seen in Room. */
    @Test fun inboxOpensDetailsAndMarksSeen() {
        waitFor("messages stored") { stored().any { it.id == 502L } }
        runBlocking(Dispatchers.IO) { MessageLoader.load() }
        val fragment = NotificationsFragment()
        val activity = host(fragment)
        waitFor("inbox rows") { (fragment.binding!!.rvMessages.adapter?.itemCount ?: 0) >= 2 }
        val adapter = fragment.getAdapter()
        // Selects message 502 and clicks it through the adapter's own handler. This must mark it
        // seen in Room and open the details dialog.
        adapter.selectedPosition = adapter.items.indexOfFirst { it.id == 502L }
        adapter.onItemClick(adapter.items[adapter.selectedPosition])
        waitFor("seen in Room") { stored().first { it.id == 502L }.seen }
        // Running the pending work lets the dialog's fragment transaction finish, so
        // findFragmentByTag can find it.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("NotificationDetailsDialog") as DialogFragment
        val details = DialogNotificationDetailsBinding.bind(dialog.requireView())
        assertEquals("Payment due", details.tvTitle.text.toString())
        assertTrue(details.tvFullMessage.text.startsWith("Your balance is low"))
        assertFalse(details.tvTimestamp.text.isNullOrEmpty())
        // A later sync keeps it seen, as after a restart.
        runBlocking(Dispatchers.IO) { NotificationChannels.updateList() }
        assertTrue(stored().first { it.id == 502L }.seen)
    }

    /** J32: news and instructions rows; a click marks the item read and opens the details, whose video starts the player. */
    @Test fun newsDetailsMarksReadAndPlaysVideo() {
        waitFor("news synced") { NotificationChannels.newsFlow.value.isNotEmpty() }
        // Clearing the stored read ids and then recomputing the channels makes every synced news
        // item unread, so unseenNewsFlow must be true.
        AppContextHolder.preferences.getEditor()!!.remove("KEY_READ_NEWS_IDS").commit()
        NotificationChannels.updateChannels()
        assertTrue(NotificationChannels.unseenNewsFlow.value)
        val fragment = NewsFragment()
        val activity = host(fragment)
        // Two news items in the top list and one instruction in the bottom list, matching 701, 702
        // and 801 from the sync.
        waitFor("news rows") { fragment.topAdapter.itemCount == 2 && fragment.bottomAdapter.itemCount == 1 }
        fragment.topAdapter.clickListener.invoke(fragment.topAdapter.items[0])
        // The click records the item's id among the read news ids in preferences, before the
        // dialog is shown.
        assertTrue(701L in AppContextHolder.preferences.getReadNewsIds())
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("NewsDetailsDialog") as DialogFragment
        val texts = ArrayList<String>()
        // Walks the dialog's view tree depth first and gathers the text of every TextView, so the
        // assertion does not depend on the layout.
        fun collect(v: android.view.View) {
            if (v is TextView) texts += v.text.toString()
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(dialog.requireView())
        assertTrue(texts.toString(), texts.any { it.contains("7 days") })
        // CENTER on the first image item, which the dialog focuses once laid out.
        shadowOf(Looper.getMainLooper()).idle()
        // Sends both DOWN and UP of CENTER to the dialog window, as one remote press does.
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) dialog.dialog!!.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_DPAD_CENTER))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, started.component!!.className)
        assertTrue(started.getStringExtra("extra_video_url")!!.endsWith("/vod/catchup-promo.mp4"))
    }

    /** A sync or check cancelled with its screen ends there: the cancellation is neither retried nor returned as an error. */
    @Test fun cancelledRequestsEndTheirCaller() {
        val finished = ArrayList<String>()
        runBlocking(Dispatchers.IO) {
            // Each coroutine cancels itself before it calls the repository. The suspending call
            // must then end the coroutine, so the line after it never runs and finished stays
            // empty.
            launch { cancel(); AppContextHolder.repo.getMessagesAndNotifications(TestHost.REGISTERED); finished += "messages" }.join()
            launch { cancel(); AppContextHolder.repo.getVersion(TestHost.REGISTERED); finished += "version" }.join()
        }
        assertEquals(emptyList<String>(), finished)
    }
}
