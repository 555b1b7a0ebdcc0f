/*
 * On invoke, passes the stored channel, day offset and date range, plus the language code read
 * from repo.prefs at that moment, to repo.api.getDayPrograms.
 */
package ge.tvg.data.repo

class RepoImplV3GetEpg2( private val repo: RepoImplV3,private val channelId: String, private val dayOffset: Int, private val dateFrom: String,private val dateTo: String) {
    suspend operator fun invoke() = repo.api.getDayPrograms(channelId,dayOffset, dateFrom, dateTo,repo.prefs.getLanguageCode())
}
