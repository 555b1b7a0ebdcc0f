/*
 * Holds an optional text string and an optional video string read from JSON.
 */
package ge.tvg.data.api.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ContentItemDto(
    @SerializedName("text") val text: String? = null,
    @SerializedName("video") val video: String? = null
)
