/*
 * Each call of this object suspends on repo.api.checkVersion with the version string fixed at
 * construction.
 */
package ge.tvg.data.repo

class RepoImplV3CheckAppVersion2(private val repo: RepoImplV3,private val version : String) {
    suspend operator fun invoke() = repo.api.checkVersion(version)
}
