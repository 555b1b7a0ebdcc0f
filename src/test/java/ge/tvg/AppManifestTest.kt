/*
 * Checks under Robolectric that the manifest and resource table load: the application class, the
 * package name, the file-provider authority string, and the one leanback launcher activity, which
 * must be the splash screen.
 */
package ge.tvg

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ge.tvg.presentation.main.App
import org.junit.Assert.assertTrue

@RunWith(RobolectricTestRunner::class)
class AppManifestTest {
    @Test
    fun manifestAndResourceTableLoad() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is App)
        assertEquals("ge.tvg", app.packageName)
        assertEquals("ge.tvg.fileprovider", app.getString(R.string.provider_authority_path))
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER).setPackage("ge.tvg")
        // single() fails when no activity answers the leanback launcher intent, and also when more
        // than one does.
        val found = app.packageManager.queryIntentActivities(launcher, 0).single()
        assertEquals("ge.tvg.presentation.ui.splash.SplashActivity", found.activityInfo.name)
    }
}
