/*
 * Maps an app entry parsed by Gson (title, bundle id, sideload and store links, logo link) to
 * AppModel. Every field absent from the JSON becomes an empty string, so the model never holds
 * nulls.
 */
package ge.tvg.data.api.dto

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import data.model.AppModel

@Keep
data class AppDto(
    @SerializedName("title") val title: String? = null,
    @SerializedName("bundle_id") val bundleID: String? = null,
    @SerializedName("sideload_url") val sideloadURL: String? = null,
    @SerializedName("play_store_url") val playStoreURL: String? = null,
    @SerializedName("logo_url") val logoURL: String? = null,
): Dto<AppModel> {
    /** The model under the names of this DTO's fields. */
    private fun AppModel(title: String, bundleID: String, sideloadURL: String, playStoreURL: String, logoURL: String) =
        data.model.AppModel(title, bundleID, sideloadURL, playStoreURL, logoURL)

    /**
     * lang is not used, because none of the fields depend on language.
     */
    override fun toModel(lang: Int): AppModel {
        return AppModel(
            title = title ?: "",
            bundleID = bundleID ?: "",
            sideloadURL = sideloadURL ?: "",
            playStoreURL = playStoreURL ?: "",
            logoURL = logoURL ?: "",
        )
    }
}
