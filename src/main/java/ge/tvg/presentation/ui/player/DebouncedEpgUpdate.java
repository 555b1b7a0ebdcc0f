package ge.tvg.presentation.ui.player;

import androidx.lifecycle.Lifecycle;

import ge.tvg.domain.model.Channel;
import ge.tvg.util.debounce.DebouncingAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Builds a DebouncingAction that calls loadEpgForChannel 500 ms after the last trigger, tied to the
 * fragment's view lifecycle.
 */
public final class DebouncedEpgUpdate implements Function0<DebouncingAction<Channel>> {
    public final EpgFragment fragment;

    public DebouncedEpgUpdate(EpgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final DebouncingAction<Channel> invoke() {
        // The view lifecycle exists from onCreateView on, which is before any trigger.
        Lifecycle lifecycle = fragment.getViewLifecycleOwner().getLifecycle();
        return new DebouncingAction<>(500L, lifecycle, channel -> {
            fragment.loadEpgForChannel(channel);
            return Unit.INSTANCE;
        });
    }
}
