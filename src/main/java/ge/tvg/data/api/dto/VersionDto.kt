/*
 * Maps a version-check response to the domain Version model. A missing version or logo revision
 * becomes 0, and a missing url becomes an empty string.
 */
package ge.tvg.data.api.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import ge.tvg.domain.model.Version

@Keep
data class VersionDto(
    @SerializedName("version")
    val version: Int? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("operator_logo_revision")
    val operatorLogoRevision: Int? = null,
    @SerializedName("error")
    val error: String? = null,
    @SerializedName("code")
    val code: String? = null,
) : Dto<Version> {

    override fun toModel(lang: Int) = Version(
        version = version ?: 0,
        url = url ?: "",
        operatorLogoRevision = operatorLogoRevision ?: 0,
    )
}
