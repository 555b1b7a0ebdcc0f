package app.ui.bindings;

import androidx.activity.ComponentActivity;

import actions.ActionWrapper;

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

import s0.B_2;
import s0.m_2;

import v5.a_2;

/**
 * Returns one value per kind, and each branch casts source to a different type. The kind and
 * source given to the constructor must match.
 */
public final class ProviderFactory implements a_2 {
    public final int kind;
    public final Object source;

    public ProviderFactory(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object g() {
        Object result;
        switch(this.kind) {
            case 0:
                // Nav states map to items whose names differ from them, for example WEATHER to
                // helpItem and HOME to searchItem. This pairing, not the names, decides which item
                // stands for each state.
                result = kotlin.collections.b_2.J(new Pair[]{new Pair(NavBarState.WEATHER, ((MainActivity)this.source).binding.helpItem), new Pair(NavBarState.HOME, ((MainActivity)this.source).binding.searchItem), new Pair(NavBarState.APPS, ((MainActivity)this.source).binding.homeItem), new Pair(NavBarState.PROFILE, ((MainActivity)this.source).binding.walletItem), new Pair(NavBarState.NOTIFICATIONS, ((MainActivity)this.source).binding.profileItem), new Pair(NavBarState.NEWS, ((MainActivity)this.source).binding.menuItem), new Pair(NavBarState.SETTINGS, ((MainActivity)this.source).binding.settingsItem)});
                break;
            case 1:
                result = new AppListAdapter(new ActionHandler(0, (AppsFragment)this.source));
                break;
            case 2:
                ((a_2)this.source).g();
                result = j5.d.a;
                break;
            case 3:
                result = new LogoCountdownTimer((ChannelViewHolder)this.source);
                break;
            case 4:
                result = new PreviewTimer((app.channels.ChannelViewHolder)this.source);
                break;
            case 5:
                result = new ActionWrapper(new NotificationClickAction((NotificationsFragment)this.source));
                break;
            case 6:
                result = new FrameForwardingController(((PlayerActivity)this.source).playerFragment, (PlayerActivity)this.source);
                break;
            case 7:
                m_2 builder = new m_2(((LiveStreamPlayer)this.source).context);
                // The builder's t flag is checked and then set before the player is built from it.
                o0.a_2.k(!builder.t);
                builder.t = true;
                result = new B_2(builder);
                break;
            case 8:
                result = ((ProfileFragment)this.source).getResources().getDimensionPixelSize(2131165193);
                break;
            default:
                ((ComponentActivity)this.source).reportFullyDrawn();
                result = null;
        }

        return result;
    }
}
