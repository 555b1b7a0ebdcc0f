/*
 * Each invoke forwards the profile id given at construction to repo.api.getProfile and returns its
 * result.
 */
package ge.tvg.data.repo

class RepoImplV3GetProfile3(private val repo: RepoImplV3,private val profileId : String) {
    suspend operator fun invoke() = repo.api.getProfile(profileId)
}
