/*
 * Holds one version string and, when invoked, passes it to repo.api.checkVersion and returns that
 * suspending result.
 */
package ge.tvg.data.repo

class RepoImplV3CheckAppVersion3(private val repo: RepoImplV3,private val version : String) {
    suspend operator fun invoke() = repo.api.checkVersion(version)
}
