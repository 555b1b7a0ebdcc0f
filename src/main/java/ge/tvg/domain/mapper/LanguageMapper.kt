package ge.tvg.domain.mapper

import ge.tvg.domain.model.Language

/**
 * Looks a Language up by its stored code (0 Georgian, 1 English, 2 Russian).
 */
interface LanguageMapper {
    fun fromValue(value: Int?): Language?
}
