/*
 * Fixes the channel, offset and date bounds up front, while the language code comes from
 * repo.prefs on every invoke before repo.api.getDayPrograms runs.
 */
package ge.tvg.data.repo

class RepoImplV3GetEpg3( private val repo: RepoImplV3,private val channelId: String, private val dayOffset: Int, private val dateFrom: String,private val dateTo: String) {
    suspend operator fun invoke() = repo.api.getDayPrograms(channelId,dayOffset, dateFrom, dateTo,repo.prefs.getLanguageCode())
}
