/*
 * A no-argument Kotlin function object whose kind selects one of four actions for a menu fragment.
 * Kind 0 fetches the live stream player from the app view model, attaches a kind-2 callback and a
 * ChannelPairAction to it, and returns the player. Kind 1 builds a PeriodicDebouncingAction bound
 * to the view lifecycle around a ChannelPreviewHandler. Kind 2 tells the fragment's preview holder
 * that the player is ready. Any other kind returns the fragment's debounce period.
 */
package app.tv.menu;


import app.livestream.LiveStreamPlayer;
import app.ui.bindings.AppVmHolder;

import ge.tvg.presentation.main.AppVM;
import ge.tvg.presentation.ui.menu.ChannelPreviewHandler;
import ge.tvg.presentation.ui.menu.MenuFragmentTV;
import ge.tvg.util.debounce.PeriodicDebouncingAction;

public final class MenuCallback implements kotlin.jvm.functions.Function0<Object> {
    public final int kind;
    public final MenuFragmentTV fragment;

    public MenuCallback(final MenuFragmentTV menuFragmentTV, final int kind) {
        this.kind = kind;
        this.fragment = menuFragmentTV;
    }

    @Override
    public final Object invoke() {
        final MenuFragmentTV fragment = this.fragment;
        switch (kind) {
            case 0: {
                final int initialPosition = MenuFragmentTV.INITIAL_POSITION;
                final LiveStreamPlayer liveStreamPlayer = AppVmHolder.obtainViewModel().getLiveStreamPlayer();
                // Each kind-0 call attaches a newly created pair of callbacks.
                liveStreamPlayer.attach(new MenuCallback(fragment, 2), new ChannelPairAction(0));
                return liveStreamPlayer;
            }

            case 1: {
                final int initialPosition = MenuFragmentTV.INITIAL_POSITION;
                final androidx.lifecycle.LifecycleOwner owner = fragment.getViewLifecycleOwner();
                // The kind-3 callback falls into the default branch, so debouncePeriod is read
                // from the fragment each time invoke() runs.
                return new PeriodicDebouncingAction(owner.getLifecycle(), new ChannelPreviewHandler(fragment), new MenuCallback(fragment, 3));
            }

            case 2: {
                final ChannelViewHolder previewHolder = fragment.getPreviewHolder();
                // Kind 2 does nothing when the fragment has no preview holder, yet still returns
                // Unit.
                if (previewHolder != null) {
                    previewHolder.onPlayerReady();
                }
                return kotlin.Unit.INSTANCE;
            }

            default: {
                final int initialPosition = MenuFragmentTV.INITIAL_POSITION;
                return fragment.getDebouncePeriod();
            }
        }
    }
}
