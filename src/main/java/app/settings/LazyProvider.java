/*
 * Supplies a value chosen by kind: 0 builds internet speed test callbacks, 1 builds CDN speed test
 * callbacks, and any other kind scrolls the settings view to the top and returns Unit.
 */
package app.settings;

import app.functions.ResultConsumer;
import app.lang.KotlinUnit;
import app.ui.bindings.SettingsBinding;
import app.util.Intrinsics;

import ge.tvg.presentation.ui.settings.SettingsFragment;

public final class LazyProvider implements ResultConsumer {
    public final SettingsFragment fragment;
    public final int kind;
    public LazyProvider(SettingsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                // Each call builds a new listener instance.
                return new InternetSpeedCallbacks(this.fragment);
            case 1:
                return new SpeedTestCallbacks(this.fragment);
            default:
                SettingsBinding binding = this.fragment.binding;
                // The binding must be present when this branch runs.
                Intrinsics.checkNotNull(binding);
                binding.scrollView.scrollTo(0, 0);
                return KotlinUnit.INSTANCE;
        }
    }
}
