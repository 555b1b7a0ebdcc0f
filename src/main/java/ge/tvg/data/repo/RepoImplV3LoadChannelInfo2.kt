/*
 * Invoking suspends on repo.api.load with the channel id given at construction.
 */
package ge.tvg.data.repo

class RepoImplV3LoadChannelInfo2(private val repo: RepoImplV3,private val channelId : String) {
    suspend operator fun invoke() = repo.api.load(channelId)
}
