/*
 * Each invoke passes the channel given at construction to repo.api.getCdn and returns what it
 * yields.
 */
package ge.tvg.data.repo

class RepoImplV3GetCdnUrl3(private val repo: RepoImplV3,private val channel : String) {
    suspend operator fun invoke() = repo.api.getCdn(channel)
}
