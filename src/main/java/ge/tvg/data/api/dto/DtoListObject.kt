/*
 * Wraps a JSON list found under the "response" key and exposes it as data.
 */
package ge.tvg.data.api.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DtoListObject<T>(
    @SerializedName("response") val data: List<T>
)
