/*
 * Converts a parsed place entry into a WeatherLocation; a missing id becomes -1 and a missing
 * place name becomes an empty string.
 */
package ge.tvg.data.api.dto

import com.google.gson.annotations.SerializedName
import data.model.WeatherLocation

data class WeatherLocationDto(
    @SerializedName("id") private val id: Int? = null,
    @SerializedName("place_name") private val placeName: String? = null
) : Dto<WeatherLocation> {
    override fun toModel(lang: Int) = WeatherLocation(id ?: -1, placeName ?: "")
}
