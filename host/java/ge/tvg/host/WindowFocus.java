package ge.tvg.host;

import android.app.Activity;
import android.view.View;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Stand-in for the device's window (registered in robolectric.properties): Activity.getCurrentFocus() gives the
 * view that holds the focus in the activity's window, as on a device; Robolectric's own answer is only what a test
 * set. The app clicks the focused view with it (currentFocus?.callOnClick()).
 */
@Implements(Activity.class)
public class WindowFocus extends ShadowActivity {
    @Implementation
    @Override
    protected View getCurrentFocus() {
        View set = super.getCurrentFocus();
        return set != null || realActivity.getWindow() == null ? set : realActivity.getWindow().getCurrentFocus();
    }
}
