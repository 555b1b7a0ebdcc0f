package app.tv.menu;

import androidx.fragment.app.g0_2;

import app.livestream.LiveStreamPlayer;
import app.ui.bindings.AppVmHolder;

import ge.tvg.presentation.main.AppVM;
import ge.tvg.presentation.ui.menu.ChannelPreviewHandler;
import ge.tvg.presentation.ui.menu.MenuFragmentTV;
import ge.tvg.util.debounce.PeriodicDebouncingAction;

/**
 * Behaviour depends on kind. 0 attaches the live player, 1 builds the preview debouncer, 2
 * notifies the preview holder, and any other value returns debouncePeriod.
 */
public final class MenuCallback implements v5.a_2 {
    public final int kind;
    public final MenuFragmentTV fragment;

    public MenuCallback(final MenuFragmentTV menuFragmentTV, final int kind) {
        this.kind = kind;
        this.fragment = menuFragmentTV;
    }

    @Override
    public final Object g() {
        final MenuFragmentTV fragment = this.fragment;
        switch (kind) {
            case 0: {
                final int initialPosition = MenuFragmentTV.INITIAL_POSITION;
                AppVM.Companion.getClass();
                final LiveStreamPlayer liveStreamPlayer = AppVmHolder.obtainViewModel().getLiveStreamPlayer();
                // The kind-2 callback passes player readiness to whatever previewHolder is current
                // when it fires.
                liveStreamPlayer.attach(new MenuCallback(fragment, 2), new ChannelPairAction(0));
                return liveStreamPlayer;
            }

            case 1: {
                final int initialPosition = MenuFragmentTV.INITIAL_POSITION;
                final g0_2 owner = fragment.s();
                owner.e();
                // The kind-3 callback falls into the default branch, so debouncePeriod is read
                // from the fragment each time g() runs.
                return new PeriodicDebouncingAction(owner.l, new ChannelPreviewHandler(fragment), new MenuCallback(fragment, 3));
            }

            case 2: {
                final ChannelViewHolder previewHolder = fragment.previewHolder;
                // When nothing is being previewed, nothing happens and unit is still returned.
                if (previewHolder != null) {
                    previewHolder.onPlayerReady();
                }
                return j5.d.a;
            }

            default: {
                final int initialPosition = MenuFragmentTV.INITIAL_POSITION;
                return fragment.debouncePeriod;
            }
        }
    }
}
