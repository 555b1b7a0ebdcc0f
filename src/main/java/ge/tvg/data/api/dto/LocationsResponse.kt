/*
 * Gson wrapper for a list of weather locations, null when the field is absent.
 */
package ge.tvg.data.api.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LocationsResponse(
    @SerializedName("locations")
    val locations: List<WeatherLocationDto>? = null
)
