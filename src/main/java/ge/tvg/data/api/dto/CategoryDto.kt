/*
 * Maps a category parsed by Gson to a Category whose name depends on a language code. A missing id
 * becomes -1, and a missing key or name becomes an empty string.
 */
package ge.tvg.data.api.dto

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import ge.tvg.domain.model.Category

@Keep
data class CategoryDto(
    @SerializedName("id") val id: Int?,
    @SerializedName("key") val key: String?,
    @SerializedName("name_en") val nameEn: String?,
    @SerializedName("name_ka") val nameKa: String?,
): Dto<Category> {
    override fun toModel(lang: Int): Category {
        // Code 0 uses name_ka and 1 uses name_en. Any other code looks up the key in the Russian
        // table, so key "sport" gives "Спорт", and a key outside the table or a null key gives "".
        val name = when (lang) {
            0 -> nameKa
            1 -> nameEn
            else -> key?.let { categoriesRussianNames[it] }
        }
        return Category(
            id = id ?: -1,
            key = key ?: "",
            name = name ?: "",
        )
    }

    companion object {
        /**
         * Covers eight fixed keys. Categories with other keys get an empty name in this branch.
         */
        private val categoriesRussianNames = mapOf(
            "general" to "Общие",
            "sport" to "Спорт",
            "entertainment" to "Развлекательные",
            "regional" to "Региональные",
            "kids" to "Детские",
            "movies" to "Фильмы",
            "educational" to "Образовательные",
            "adult" to "+18"
        )
    }
}
