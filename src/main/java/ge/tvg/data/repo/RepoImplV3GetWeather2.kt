/*
 * Stores a numeric location id that is passed to repo.api.getWeather whenever this object is
 * invoked.
 */
package ge.tvg.data.repo

class RepoImplV3GetWeather2(private val repo: RepoImplV3,private val locationId : Long) {
    suspend operator fun invoke() = repo.api.getWeather(locationId)
}
