/*
 * Holds the "apps" array parsed by Gson, which is null when the key is absent.
 */
package ge.tvg.data.api.dto

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class AppsResponse(
    @SerializedName("apps") val apps: List<AppDto>? = null
)
