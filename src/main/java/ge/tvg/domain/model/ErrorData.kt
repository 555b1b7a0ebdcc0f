/*
 * Optional message and code pair, kept intact by @Keep during shrinking.
 */
package ge.tvg.domain.model

import androidx.annotation.Keep

@Keep
data class ErrorData(
    val message: String? = null,
    val code: String? = null,
)
