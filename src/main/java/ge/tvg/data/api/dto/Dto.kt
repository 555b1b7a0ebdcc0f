/*
 * Lets each response object build its domain model for a language code, possibly throwing
 * ParseException.
 */
package ge.tvg.data.api.dto

import androidx.annotation.Keep
import java.text.ParseException

@Keep
interface Dto<DomainModel> {
    @Throws(ParseException::class)
    fun toModel(lang: Int): DomainModel
}
