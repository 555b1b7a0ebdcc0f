/*
 * Each invoke reads the current language code from repo.prefs and passes it to
 * repo.api.getWeatherLocations.
 */
package ge.tvg.data.repo

class RepoImplV3GetWeatherLocations2(private val repo: RepoImplV3) {
    suspend operator fun invoke() = repo.api.getWeatherLocations(repo.prefs.getLanguageCode())
}
