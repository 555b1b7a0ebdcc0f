/*
 * Creates a new AppPreferences around the context held by AppContextHolder on each call.
 */
package ge.tvg.di

import app.di.AppContextHolder

import app.prefs.AppPreferences

private object PrefsInitializer : () -> AppPreferences {
    override fun invoke(): AppPreferences = with(AppContextHolder) {
        AppPreferences(context)
    }
}
