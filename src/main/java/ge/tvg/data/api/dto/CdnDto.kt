/*
 * Converts two optional address strings into CdnUrls, keeping each only when URLUtil accepts it as
 * a valid URL.
 */
package ge.tvg.data.api.dto

import android.webkit.URLUtil
import androidx.annotation.Keep
import data.model.CdnUrls

@Keep
data class CdnDto(
    val cdn: String? = null,
    val internet: String? = null
) : Dto<CdnUrls> {
    override fun toModel(lang: Int): CdnUrls {
        return CdnUrls().apply {
            // Both fields are reset first, so a rejected or null input leaves null.
            cdnUrl = null
            internetUrl = null
            if (URLUtil.isValidUrl(cdn)) cdnUrl = cdn
            if (URLUtil.isValidUrl(internet)) internetUrl = internet
        }
    }
}
