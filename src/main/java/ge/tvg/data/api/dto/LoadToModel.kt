/*
 * Carries the load response that Gson builds and flattens it into LoadData through toModel. Every
 * missing text field becomes empty text and every missing list becomes an empty list. Categories
 * and channels are converted with the same lang, and messages is not carried over.
 */
package ge.tvg.data.api.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import ge.tvg.domain.model.Category
import ge.tvg.domain.model.LoadData

@Keep
data class LoadToModel(
    @SerializedName("categories")
    val categories: List<CategoryDto?>?,
    @SerializedName("channels")
    val channels: List<ChannelDto>?,
    @SerializedName("device_number")
    val deviceNumber: String?,
    @SerializedName("device_pin")
    val devicePin: String?,
    @SerializedName("messages")
    val messages: List<Any?>?,
    @SerializedName("package_name")
    val packageName: String?,
    @SerializedName("session")
    val session: String?,
    @SerializedName("time")
    val time: String?,
    @SerializedName("error")
    val error: String?,
    @SerializedName("code")
    val code: String?
) : Dto<LoadData> {
    override fun toModel(lang: Int): LoadData {
        // A null category entry becomes Category(-1, "", "") rather than being dropped, so the
        // list keeps the response's length and order.
        return LoadData(
            categories = categories?.map { category -> category?.toModel(lang) ?: Category(-1, "", "")} ?: emptyList(),
            channels = channels?.map { channel -> channel.toModel(lang)} ?: emptyList(),
            deviceNumber = deviceNumber ?: "",
            devicePin = devicePin ?: "",
            packageName = packageName ?: "",
            session = session ?: "",
            time = time ?: "",
            error = error ?: "",
            code = code ?: ""
        )
    }
}
