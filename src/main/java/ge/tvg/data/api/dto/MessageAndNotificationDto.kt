/*
 * Gson wrapper with four optional lists: messages and notifications hold MessageDto, and news and
 * instructions hold NewsItemDto.
 */
package ge.tvg.data.api.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MessageAndNotificationDto(
    @SerializedName("messages")
    val messages: List<MessageDto>? = null,
    @SerializedName("notifications")
    val notifications: List<MessageDto>? = null,
    @SerializedName("news")
    val news: List<NewsItemDto>? = null,
    @SerializedName("instructions")
    val instructions: List<NewsItemDto>? = null
)
