/*
 * Converts a news article from JSON into a NewsItem and turns its content blocks into text or
 * video media items in their original order. A missing id becomes -1, a missing title becomes an
 * empty string, and the thumbnail is passed through as nullable.
 */
package ge.tvg.data.api.dto

import androidx.annotation.Keep
import com.bumptech.glide.DateAndListHelpers
import com.google.gson.annotations.SerializedName
import data.model.MediaItem
import data.model.NewsItem
import data.model.TextItem
import data.model.VideoItem

@Keep
data class NewsItemDto(
    @SerializedName("id")
    val id: Long? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("content")
    val content: List<ContentItemDto>? = null,
    @SerializedName("create_date")
    val createDate: String? = null,
    @SerializedName("thumbnail")
    val image: String? = null,
) : Dto<NewsItem> {

    /** The model under the names used below: items is the content, date the creation time. */
    private fun NewsItem(id: Long, title: String, items: List<MediaItem>, date: Long, image: String?) =
        data.model.NewsItem(id, title, ArrayList(items), date, image)

    override fun toModel(lang: Int): NewsItem = NewsItem(
        id = id ?: -1,
        title = title ?: "",
        items = content?.mapNotNull { dto ->
            when {
                dto.text != null -> TextItem(dto.text)
                dto.video != null -> VideoItem(dto.video)
                else -> null
            }
        } ?: emptyList(),
        date = DateAndListHelpers.parseApiDate(createDate ?: "").time,
        image = image,
    )
}
