/*
 * Builds or runs one thing chosen by kind, casting source to the type that kind expects; a
 * mismatched pair throws ClassCastException only when invoke runs. Results include the
 * nav-state-to-item map, an app list adapter, two timers, a notification action, a
 * frame-forwarding controller, a new ExoPlayer, a pixel size, Unit or null. Nothing is cached, so
 * each invoke creates a new object or repeats the action.
 */
package app.ui.bindings;

import androidx.activity.ComponentActivity;

import app.channels.PreviewTimer;
import app.list.ActionHandler;
import app.list.AppListAdapter;
import app.livestream.LiveStreamPlayer;
import app.tv.menu.ChannelViewHolder;
import app.tv.menu.LogoCountdownTimer;

import ge.tvg.presentation.main.MainActivity;
import ge.tvg.presentation.ui.apps.AppsFragment;
import ge.tvg.presentation.ui.menu.NavBarState;
import ge.tvg.presentation.ui.notifications.NotificationClickAction;
import ge.tvg.presentation.ui.notifications.NotificationsFragment;
import ge.tvg.presentation.ui.player.PlayerActivity;
import ge.tvg.presentation.ui.player.controller.frameforwarding.FrameForwardingController;
import ge.tvg.presentation.ui.profile.ProfileFragment;

import kotlin.Pair;

import androidx.media3.exoplayer.ExoPlayer;

import kotlin.jvm.functions.Function0;

import ge.tvg.R;

public final class ProviderFactory implements Function0<Object> {
    public final int kind;
    /**
     * Its expected type depends on kind, for example MainActivity for 0 and LiveStreamPlayer for
     * 7.
     */
    public final Object source;

    public ProviderFactory(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        Object result;
        switch(this.kind) {
            case 0:
                // Nav states map to items whose names differ from them, for example WEATHER to
                // navWeather and HOME to navProfile. This pairing, not the names, decides which item
                // stands for each state.
                result = kotlin.collections.MapsKt.mapOf(new Pair[]{new Pair(NavBarState.WEATHER, ((MainActivity)this.source).getBinding().navWeather), new Pair(NavBarState.HOME, ((MainActivity)this.source).getBinding().navProfile), new Pair(NavBarState.APPS, ((MainActivity)this.source).getBinding().navNotifications), new Pair(NavBarState.PROFILE, ((MainActivity)this.source).getBinding().navHome), new Pair(NavBarState.NOTIFICATIONS, ((MainActivity)this.source).getBinding().navApps), new Pair(NavBarState.NEWS, ((MainActivity)this.source).getBinding().navNews), new Pair(NavBarState.SETTINGS, ((MainActivity)this.source).getBinding().navSettings)});
                break;
            case 1:
                // The adapter's handler is built with handler kind 0 around the fragment.
                result = new AppListAdapter(new ActionHandler(0, (AppsFragment)this.source));
                break;
            case 2:
                ((Function0<?>)this.source).invoke();
                result = kotlin.Unit.INSTANCE;
                break;
            case 3:
                // Kinds 3 and 4 take ChannelViewHolder classes from different packages,
                // app.tv.menu and app.channels.
                result = new LogoCountdownTimer((ChannelViewHolder)this.source);
                break;
            case 4:
                result = new PreviewTimer((app.channels.ChannelViewHolder)this.source);
                break;
            case 5:
                result = new NotificationClickAction((NotificationsFragment)this.source);
                break;
            case 6:
                // The activity is passed twice: its playerFragment field, read at invoke time, and
                // itself.
                result = new FrameForwardingController(((PlayerActivity)this.source).playerFragment, (PlayerActivity)this.source);
                break;
            case 7:
                // A builder builds one player only.
                result = new ExoPlayer.Builder(((LiveStreamPlayer)this.source).context).build();
                break;
            case 8:
                // The dimension is returned as a boxed Integer in pixels, rounded as
                // getDimensionPixelSize does.
                result = ((ProfileFragment)this.source).getResources().getDimensionPixelSize(R.dimen.profile_scroll_step);
                break;
            default:
                ((ComponentActivity)this.source).reportFullyDrawn();
                result = null;
        }

        return result;
    }
}
