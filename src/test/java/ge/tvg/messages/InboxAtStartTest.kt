/*
 * Drives MainActivity from its first start to the inbox with remote keys. It then checks that the
 * synced messages are listed, that OK opens a dialog, and that OK on an emptied list raises
 * nothing. The keys helper presses each code through remoteKey and advances the main looper by 300
 * ms after each one, so the app handles a key before the next arrives.
 */
package ge.tvg.messages

import android.os.Looper.getMainLooper
import android.view.KeyEvent.*
import androidx.core.view.isVisible
import ge.tvg.TestHost
import ge.tvg.presentation.main.MainActivity
import ge.tvg.presentation.ui.notifications.NotificationsFragment
import ge.tvg.remoteKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** J30 at start (its own JVM: the app's first start): the inbox opened a few seconds after start lists the synced messages. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
class InboxAtStartTest {
    companion object {
        @BeforeClass @JvmStatic fun host() = TestHost.start()
    }

    private fun MainActivity.keys(vararg codes: Int) = codes.forEach {
        remoteKey(this, it)
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300))
    }

    @Test fun inboxListsTheMessagesSoonAfterStartAndOkOpensOne() {
        TestHost.start()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Each round gives 100 ms of looper time plus 100 ms of real sleep, so the background sync
        // can store the messages before the inbox opens.
        repeat(50) { shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(100) } // 5 s
        // A notification pop-up, when shown, takes the keys, so BACK closes it before the rail is
        // used.
        if (main.binding.notificationDialog.binding.root.isVisible) main.keys(KEYCODE_BACK)
        main.keys(KEYCODE_DPAD_LEFT, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER) // rail: Apps, Profile, Notifications
        val adapter = main.supportFragmentManager.fragments.filterIsInstance<NotificationsFragment>().single().getAdapter()
        assertEquals(setOf(501L, 502L), adapter.items.map { it.id }.toSet())
        main.keys(KEYCODE_DPAD_CENTER)
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing == true)
        // An empty inbox ignores OK.
        ShadowDialog.getLatestDialog().dismiss()
        // Once the items are cleared, the last CENTER must not throw; nothing is asserted after
        // it.
        adapter.items.clear()
        main.keys(KEYCODE_DPAD_CENTER)
    }
}
