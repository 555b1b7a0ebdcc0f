/*
 * Parcelable channel with replaceable stream URLs that derives DVR thumbnail URLs and, on
 * construction, updates a minutes floor shared by all channels.
 */
package ge.tvg.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Channel(
    val id: Int,
    val name: String,
    var altDataUrl: String,
    var altLiveUrl: String,
    val categoryId: Int,
    val recordedSeconds: Int,
    var dataUrl: String,
    var liveUrl: String,
    val logoRevision: Int,
    val logoUrl: String,
    val number: Int,
    val wmsAuth: Boolean,
    val wmsMinutes: Int,
    val isProtected: Boolean,
) : Parcelable {

    /**
     * Example: a dataUrl ending in /token/x/playlist.m3u8 with time 1000 gives
     * /tv/x/dvr_thumbnail_1000.mp4; without "playlist" the result is empty, and a null time yields
     * _null.
     */
    fun getDvrThumbnailUrl(timeMillis: Long?): String {
        var url = ""
        if (dataUrl.isNotEmpty() && dataUrl.contains("playlist")) {
            val playlistIndex = dataUrl.indexOf("/playlist")
            val baseUrl = if (playlistIndex!=-1) {
                dataUrl.substring(0, playlistIndex)
            } else dataUrl
            url = StringBuilder().append(baseUrl)
                .append("/dvr_thumbnail").append("_$timeMillis")
                .append(".mp4").toString()
            url = url.replace("/token/", "/tv/")
        }
        return url
    }

    companion object {
        var wmsMinutesFloor = 60
    }
    init {
        // The last wmsAuth channel constructed sets the floor; 10 becomes 30, while 45 stays 45.
        if (wmsAuth) wmsMinutesFloor = if (wmsMinutes < 30) 30 else wmsMinutes
    }
}
