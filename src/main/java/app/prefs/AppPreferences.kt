/*
 * Reads and writes app state in one private SharedPreferences file: favorite ids as a serialized
 * list, the language as an int code, read-news ids as a comma-separated string, and settings
 * flags. Every getter reopens the file through getPreferences, so no value is cached between
 * calls. Language codes map 0 to ka, 1 to en and 2 to ru. resolveLanguageCode stores the device
 * language the first time, when it is one of those.
 */
package app.prefs

import data.model.Settings

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import ge.tvg.domain.model.Language

import app.util.AppUtils

import java.util.Locale

class AppPreferences(val context: Context) {

    fun getPreferences(): SharedPreferences? {
        return context.getSharedPreferences(
            "TVG_PREFS", Context.MODE_PRIVATE
        )
    }

    fun getEditor(): SharedPreferences.Editor? {
        val preferences = getPreferences()
        return preferences?.edit()
    }

    /**
     * An empty list is serialized as the default, so a missing key deserializes to an empty list.
     * Any deserialization or cast failure is logged and also yields an empty list instead of
     * throwing.
     */
    fun getFavorites(): ArrayList<Int> {
        val list = AppUtils.serialize(ArrayList<Int>())
        val preferences = getPreferences()
        val serializedFavorites = preferences?.getString("favorites", list) ?: list
        var favorites: ArrayList<Int>? = null
        try {
            val favoritesObj = AppUtils.deserialize(serializedFavorites)
            favorites = favoritesObj as ArrayList<Int>
        } catch (e: Exception) {
            Log.e("PREFERENCES ERROR", "Couldn't get favotites, e: $e")
        }
        if (favorites == null) {
            favorites = ArrayList()
        }
        return favorites
    }

    fun getLanguage(): Language? {
        val langInt = getPreferences()?.getInt("TVG_LANG", 0)
        return Language.fromValue(langInt)
    }

    /**
     * Unlike resolveLanguageCode, a missing value defaults to 0 and so yields ka. Any other
     * unknown int falls back to en, and nothing is written.
     */
    fun getLanguageCode(): String {
        return when (getPreferences()?.getInt("TVG_LANG", 0) ?: 0) {
            0 -> "ka"
            2 -> "ru"
            else -> "en"
        }
    }

    fun resolveLanguageCode(): String {
        // The default of -1 marks that no language has been stored yet.
        val langInt = getPreferences()?.getInt("TVG_LANG", -1) ?: -1
        return when (langInt) {
            1 -> "en"
            2 -> "ru"
            0 -> "ka"
            else -> {
                // No stored choice: adopt the device language when it is supported
                val languageCodeToValueMap = mapOf(
                    "en" to 1, // English = 1
                    "ru" to 2, // Russian = 2
                    "ka" to 0  // Georgian = 0
                )
                // With device language ru, the value 2 is stored and ru is returned, so later
                // calls take the stored branch. With de, nothing is stored and en is returned.
                if (languageCodeToValueMap.keys.contains(
                        Locale.getDefault().language
                    )
                ) {
                    getEditor()?.let {
                        it.putInt(
                            "TVG_LANG", languageCodeToValueMap[Locale.getDefault().language]!!
                        )
                        it.commit()
                        it.apply()
                    }
                    Locale.getDefault().language
                } else {
                    "en"
                }
            }
        }
    }

    fun getReadNewsIds(): Set<Long> {
        val raw = getPreferences()?.getString("KEY_READ_NEWS_IDS", null)

        // Entries that do not parse as Long are dropped, so "5,x,7" gives {5, 7}.
        if (raw.isNullOrBlank()) return emptySet()

        return raw.split(",").mapNotNull { it.toLongOrNull() }.toSet()
    }

    fun getSettings(): Settings {
        // TVG_PREVIEW defaults to true while the other two flags default to false. The city id
        // defaults to 1 and is widened to Long.
        return Settings(
            getPreferences()?.getBoolean("TVG_NETWORK", false) == true, getPreferences()?.getBoolean(
        "TVG_ANIM", false) == true, getPreferences()?.getBoolean(
        "TVG_PREVIEW", true) ?: true, getLanguage(), (getPreferences()?.getInt(
        "TVG_CITY_ID", 1) ?: 1).toLong()
        )
    }

}
