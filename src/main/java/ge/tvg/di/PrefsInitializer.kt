package ge.tvg.di

import ge.tvg.data.preferences.Preferences

private object PrefsInitializer : () -> Preferences {
    override fun invoke(): Preferences = with(AppContext) {
        Preferences(context)
    }
}
