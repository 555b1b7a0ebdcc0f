/*
 * Gson fills ChannelDto from snake_case JSON keys, and toModel turns it into the domain Channel
 * with no null fields: missing id, category, number and logo revision become -1, missing strings
 * become empty, missing flags become false and missing minutes become 0.
 */
package ge.tvg.data.api.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import ge.tvg.domain.model.Channel

@Keep
data class ChannelDto(
    @SerializedName("alt_data_url") val altDataUrl: String?,
    @SerializedName("alt_live_url") val altLiveUrl: String?,
    @SerializedName("category_id") val categoryId: Int?,
    @SerializedName("data_duration") val dataDuration: Int?,
    @SerializedName("data_url") val dataUrl: String?,
    @SerializedName("id") val id: Int?,
    @SerializedName("live_url") val liveUrl: String?,
    @SerializedName("logo_revision") val logoRevision: Int?,
    @SerializedName("logo_url") val logoUrl: String?,
    @SerializedName("name_en") val nameEn: String?,
    @SerializedName("name_ka") val nameKa: String?,
    @SerializedName("number") val number: Int?,
    @SerializedName("wms_auth") val wmsAuth: Boolean?,
    @SerializedName("wms_minutes") val wmsMinutes: Int?,
    @SerializedName("is_protected") val isProtected: Boolean?,
) : Dto<Channel> {
    // lang 0 selects the Georgian name, any other value the English one; duration is given in hours
    override fun toModel(lang: Int) = Channel(
        id = id ?: -1,
        name = (if (lang == 0) nameKa else nameEn) ?: "",
        altDataUrl = altDataUrl ?: "",
        altLiveUrl = altLiveUrl ?: "",
        categoryId = categoryId ?: -1,
        recordedSeconds = (dataDuration ?: 0) * 3600,
        dataUrl = dataUrl ?: "",
        liveUrl = liveUrl ?: "",
        logoRevision = logoRevision ?: -1,
        logoUrl = logoUrl?.replace("http://", "https://") ?: "",
        number = number ?: -1,
        wmsAuth = wmsAuth ?: false,
        wmsMinutes = wmsMinutes ?: 0,
        isProtected = isProtected ?: false
    )
}
