package repository

import data.model.AppModel
import data.model.CdnUrls
import data.model.WeatherDay
import data.model.ContentItem
import data.model.MessagesData
import data.model.Profile
import data.model.WeatherLocation
import ge.tvg.domain.model.LoadData
import ge.tvg.domain.model.Version
import ge.tvg.util.network.Resource

/**
 * The app's data source. deviceId is the ANDROID_ID that the API takes as `device`.
 */
interface Repo {
    suspend fun getVersion(deviceId: String): Resource<Version>

    suspend fun getApplications(deviceId: String): Resource<List<AppModel>>

    suspend fun getCdnUrl(deviceId: String): Resource<CdnUrls?>

    /** The programmes between from and to (local yyyy-MM-dd'T'HH:mm:ss), with day headers. */
    suspend fun getEpg(deviceId: String, channelId: Int, from: String, to: String): Resource<List<ContentItem>>

    suspend fun getMessagesAndNotifications(deviceId: String?): Resource<MessagesData>

    suspend fun getProfile(deviceId: String): Resource<Profile?>

    suspend fun getWeather(locationId: Long): Resource<List<WeatherDay>>

    suspend fun getWeatherLocations(): Resource<List<WeatherLocation>>

    suspend fun loadChannelInfo(deviceId: String): Resource<LoadData>
}
