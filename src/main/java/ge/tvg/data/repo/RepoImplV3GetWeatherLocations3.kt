/*
 * Takes no arguments of its own, because the language code for repo.api.getWeatherLocations is
 * read from repo.prefs on each call.
 */
package ge.tvg.data.repo

class RepoImplV3GetWeatherLocations3(private val repo: RepoImplV3) {
    suspend operator fun invoke() = repo.api.getWeatherLocations(repo.prefs.getLanguageCode())
}
