package epg

import data.model.ContentItem
import data.model.DataWrapper
import data.model.DateItem
import ge.tvg.data.api.dto.DtoListObject
import ge.tvg.data.api.dto.EPGDto
import ge.tvg.data.repo.RepoImplV3
import ge.tvg.util.network.Resource
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Turns the programme list into the EPG rows: the programmes by start time, each wrapped in a
 * DataWrapper, with a DateItem header (e.g. "Monday, 5 March" in the app language) before the
 * first programme of each day in the time zone tz.
 */
class EpgResponseMapper(
    private val repo: RepoImplV3,
    private val lang: String,
    private val tz: String,
) : (Response<DtoListObject<EPGDto>>) -> Resource<List<ContentItem>> {

    override fun invoke(response: Response<DtoListObject<EPGDto>>): Resource<List<ContentItem>> {
        if (!response.isSuccessful) return Resource.Error(null, response.message())
        val programmes = response.body()?.data.orEmpty()
            .map { it.toModel(repo.prefs.getLanguage()?.code ?: 0) }
            .sortedBy { it.startTimeCalendar.timeInMillis }
        val dayFormat = SimpleDateFormat("EEEE, d MMMM", Locale(lang)).apply { timeZone = TimeZone.getTimeZone(tz) }
        val items = ArrayList<ContentItem>()
        var lastDay: String? = null
        for (programme in programmes) {
            val day = dayFormat.format(programme.startTimeCalendar.time)
            if (day != lastDay) {
                items.add(DateItem(day))
                lastDay = day
            }
            items.add(DataWrapper(programme))
        }
        return Resource.Success(items)
    }
}
