/*
 * Wraps a single JSON value found under the "response" key and exposes it as data.
 */
package ge.tvg.data.api.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DtoObject<T>(
    @SerializedName("response") val data: T
)
