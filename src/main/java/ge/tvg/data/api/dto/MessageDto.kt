/*
 * Turns a message received as JSON into either the app's Notification or its Message model. Both
 * conversions map title to the model's text and text to its description. They use -1 or an empty
 * string for missing values, parse the creation date and start the item as unread.
 */
package ge.tvg.data.api.dto

import androidx.annotation.Keep
import com.bumptech.glide.DateAndListHelpers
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

    /** The models under the names used below: text is the title, description the text. */
    private fun Notification(id: Long, text: String, description: String, date: Long, isReadNow: Boolean, expiryDate: Long) =
        data.model.Notification(id, text, description, date, isReadNow, expiryDate)

    private fun Message(id: Long, text: String, description: String, date: Long, isReadNow: Boolean, expiryDate: Long) =
        data.model.Message(id, text, description, date, isReadNow, expiryDate)

    /**
     * The expiry is not read from the payload. It is the current time plus 1000*60*60*24*30*6 =
     * 15,552,000,000 ms, which is 180 days, so two calls give different values.
     */
    fun toNotification(lang: Int = -1) = Notification(
        id = id ?: -1,
        text = title ?: "",
        description = text ?: "",
        date = DateAndListHelpers.parseApiDate(createDate ?: "").time,
        isReadNow = false,
        expiryDate = Date().time + 1000L * 60 * 60 * 24 * 30 * 6,
    )

    /**
     * Unlike toNotification, this takes the expiry from the server's expiration_at field rather
     * than from the clock.
     */
    override fun toModel(lang: Int) = Message(
        id = id ?: -1,
        text = title ?: "",
        description = text ?: "",
        date = DateAndListHelpers.parseApiDate(createDate ?: "").time,
        isReadNow = false,
        expiryDate = DateAndListHelpers.parseApiDate(expirationDate ?: "").time,
    )
}
