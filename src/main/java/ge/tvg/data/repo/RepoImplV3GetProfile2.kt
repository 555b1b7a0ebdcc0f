/*
 * Keeps a profile id and, when invoked, suspends on repo.api.getProfile with that id.
 */
package ge.tvg.data.repo

class RepoImplV3GetProfile2(private val repo: RepoImplV3,private val profileId : String) {
    suspend operator fun invoke() = repo.api.getProfile(profileId)
}
