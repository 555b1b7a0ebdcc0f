/*
 * Maps one programme-guide entry from Gson into an EpgItem. toModel replaces a missing name or
 * description with empty text and a missing id with -1, and passes both timestamps through
 * convertDateToCalendar. The lang argument is ignored.
 */
package ge.tvg.data.api.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import data.model.EpgItem
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

@Keep
data class EPGDto(
    @SerializedName("description")
    val description: String?,
    @SerializedName("end_time")
    val endTime: String?,
    @SerializedName("id")
    val id: Int?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("start_time")
    val startTime: String?,
) : Dto<EpgItem> {
    private fun convertDateToCalendar(string: String?): Calendar {
        val calendar = Calendar.getInstance()

        // A missing timestamp gives the current time, because getInstance starts at now.
        if (string == null) {
            return calendar
        }

        // The input must be ISO-8601 with an offset or Z. Any other shape makes parse throw
        // ParseException, which is not caught here.
        val simpleDateFormat = SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            Locale.getDefault()
        )
        val date = simpleDateFormat.parse(string)
        calendar.time = Date(date?.time ?: 0)
        return calendar
    }

    /** The model under the names used below: end and start are the programme's calendars. */
    private fun EpgItem(description: String, end: Calendar, id: Int, name: String, start: Calendar) =
        data.model.EpgItem(description, end, id, name, start)

    override fun toModel(lang: Int): EpgItem {
        return EpgItem(
            description = description ?: "",
            end = convertDateToCalendar(endTime),
            id = id ?: -1,
            name = name ?: "",
            start = convertDateToCalendar(startTime),
        )
    }
}
