/*
 * Holds a version number, its URL and an operator logo revision, protected from code shrinking.
 */
package ge.tvg.domain.model

import androidx.annotation.Keep

@Keep
data class Version(
    val version: Int,
    val url: String,
    val operatorLogoRevision: Int,
)
