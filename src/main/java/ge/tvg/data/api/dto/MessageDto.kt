package ge.tvg.data.api.dto

import androidx.annotation.Keep
import com.bumptech.glide.f_2
import com.google.gson.annotations.SerializedName
import data.model.Message
import data.model.Notification
import java.util.Date

@Keep
data class MessageDto(
    @SerializedName("id")
    val id: Long? = null,
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("create_date")
    val createDate: String? = null,
    @SerializedName("expiration_at")
    val expirationDate: String? = null,
) : Dto<Message> {

    /**
     * Title and text go to the model's title and text, as in toModel. Expiry ignores expiration_at
     * and is now plus 180 days, which is 15,552,000,000 ms; the 1000L keeps the product in Long.
     */
    fun toNotification(lang: Int = -1) = Notification(
        id ?: -1,
        title ?: "",
        text ?: "",
        f_2.d(createDate ?: "").time,
        false,
        Date().time + 1000L * 60 * 60 * 24 * 30 * 6,
    )

    override fun toModel(lang: Int) = Message(
        id ?: -1,
        title ?: "",
        text ?: "",
        f_2.d(createDate ?: "").time,
        false,
        f_2.d(expirationDate ?: "").time,
    )
}
