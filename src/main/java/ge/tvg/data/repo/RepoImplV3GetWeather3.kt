/*
 * Invoking suspends on repo.api.getWeather with the Long location id fixed at construction.
 */
package ge.tvg.data.repo

class RepoImplV3GetWeather3(private val repo: RepoImplV3,private val locationId : Long) {
    suspend operator fun invoke() = repo.api.getWeather(locationId)
}
