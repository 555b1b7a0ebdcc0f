package ge.tvg.di

import ge.tvg.data.repo.Repository

private object RepoInitializer : () -> Repository {
    override fun invoke(): Repository = with(AppContext) {
        Repository(apiV3, prefs)
    }
}
