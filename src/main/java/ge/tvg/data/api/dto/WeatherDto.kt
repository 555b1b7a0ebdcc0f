/*
 * Maps one day of weather JSON, which Gson reads through the serialized names, into the app's
 * WeatherDay model. Every field may be absent from the payload, and the conversion happens only in
 * toModel.
 */
package ge.tvg.data.api.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import data.model.WeatherDay

/**
 * Keep stops code shrinking from removing or renaming this class and its fields, which Gson fills
 * by reflection.
 */
@Keep
data class WeatherDto(
    @SerializedName("date_from") val dateFrom: String? = null,
    @SerializedName("humidity") val humidity: Double? = null,
    @SerializedName("icon_url") val iconUrl: String? = null,
    @SerializedName("max_temperature") val maxTemperature: Double? = null,
    @SerializedName("min_temperature") val minTemperature: Double? = null,
    @SerializedName("precipitation") val precipitation: Double? = null,
    @SerializedName("pressure") val pressure: Double? = null,
    @SerializedName("sunrise") val sunrise: String? = null,
    @SerializedName("sunset") val sunset: String? = null,
    @SerializedName("temperature") val temperature: Double? = null,
    @SerializedName("windDirection") val windDirection: String? = null,
    @SerializedName("windDirectionDeg") val windDirectionDeg: Double? = null,
    @SerializedName("windSpeed") val windSpeed: Double? = null,
) : Dto<WeatherDay> {
    /**
     * Missing text becomes an empty string and missing numbers become 0.0. Max, min and current
     * temperature stay null, so an absent reading stays distinct from zero degrees.
     */
    override fun toModel(lang: Int) =
        WeatherDay(
            dateFrom ?: "",
            humidity ?: 0.0,
            iconUrl ?: "",
            maxTemperature,
            minTemperature,
            precipitation ?: 0.0,
            pressure ?: 0.0,
            sunrise ?: "",
            sunset ?: "",
            temperature,
            windDirection ?: "",
            windDirectionDeg ?: 0.0 ,
            windSpeed ?: 0.0
        )
}
