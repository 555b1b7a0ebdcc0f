package ge.tvg.domain.model

import androidx.annotation.StringRes

import ge.tvg.R
import ge.tvg.domain.mapper.LanguageMapper

enum class Language(val code: Int, @StringRes val stringRes: Int) {
    GEORGIAN(0, R.string.georgian),
    ENGLISH(1, R.string.english),
    RUSSIAN(2, R.string.russian);

    companion object : LanguageMapper {
        /** The language stored under code, or null for an unknown or missing code. */
        override fun fromValue(value: Int?): Language? = entries.firstOrNull { it.code == value }
    }
}
