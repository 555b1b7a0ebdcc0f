/*
 * Captures a channel string and, when invoked, suspends on repo.api.getCdn with that channel.
 */
package ge.tvg.data.repo

class RepoImplV3GetCdnUrl2(private val repo: RepoImplV3,private val channel : String) {
    suspend operator fun invoke() = repo.api.getCdn(channel)
}
