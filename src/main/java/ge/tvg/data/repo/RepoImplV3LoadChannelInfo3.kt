/*
 * Holds one channel id and, on each invoke, returns the suspending result of repo.api.load for it.
 */
package ge.tvg.data.repo

class RepoImplV3LoadChannelInfo3(private val repo: RepoImplV3,private val channelId : String) {
    suspend operator fun invoke() = repo.api.load(channelId)
}
