package ge.tvg.domain.model

import androidx.annotation.StringRes

import ge.tvg.R

enum class Language(val code: Int, @StringRes val stringRes: Int) {
    GEORGIAN(0, R.string.georgian),
    ENGLISH(1, R.string.english),
    RUSSIAN(2, R.string.russian);

    companion object
}
