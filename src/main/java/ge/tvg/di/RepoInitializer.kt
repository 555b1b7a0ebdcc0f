/*
 * Builds RepoImplV3 from AppContextHolder's tvgApi and prefs, so both must be obtainable first.
 */
package ge.tvg.di

import app.di.AppContextHolder

import ge.tvg.data.repo.RepoImplV3

private object RepoInitializer : () -> RepoImplV3 {
    override fun invoke(): RepoImplV3 = with(AppContextHolder) {
        RepoImplV3(tvgApi, prefs)
    }
}
