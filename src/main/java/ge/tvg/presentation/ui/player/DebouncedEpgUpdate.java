package ge.tvg.presentation.ui.player;

import androidx.fragment.app.FragmentViewLifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import functions.Function0;

import ge.tvg.util.debounce.DebouncingAction;

/**
 * Builds a DebouncingAction that calls getEPGByChannel 500 ms after the last trigger, tied to the
 * fragment's view lifecycle.
 */
public final class DebouncedEpgUpdate implements Function0 {
    public final EpgFragment fragment;

    public DebouncedEpgUpdate(EpgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        FragmentViewLifecycleOwner owner = fragment.s();
        // Initializing first makes sure mLifecycleRegistry exists before it is read.
        owner.initialize();
        LifecycleRegistry lifecycle = owner.mLifecycleRegistry;
        EpgFragment$debouncingEpgUpdate$2$1 action = new EpgFragment$debouncingEpgUpdate$2$1(1, fragment,
                EpgFragment.class, "getEPGByChannel", "getEPGByChannel(Lge/tvg/domain/model/Channel;)V", 0);
        return new DebouncingAction<>(500L, lifecycle, action);
    }
}
