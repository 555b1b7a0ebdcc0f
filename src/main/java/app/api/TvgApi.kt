/*
 * Declares the backend endpoints as Retrofit suspend functions. Retrofit supplies the
 * implementation. Each call returns the raw Response, so callers can check the HTTP status before
 * reading the body. Most endpoints identify the caller only by a device query parameter, while the
 * weather and program-guide calls take a location, channel, time range or language code. Single
 * results arrive wrapped in DtoObject and lists in DtoListObject.
 */
package app.api

import ge.tvg.data.api.dto.AppsResponse
import ge.tvg.data.api.dto.CdnDto
import ge.tvg.data.api.dto.DtoListObject
import ge.tvg.data.api.dto.DtoObject
import ge.tvg.data.api.dto.EPGDto
import ge.tvg.data.api.dto.LoadToModel
import ge.tvg.data.api.dto.LocationsResponse
import ge.tvg.data.api.dto.MessageAndNotificationDto
import ge.tvg.data.api.dto.ProfileDto
import ge.tvg.data.api.dto.VersionDto
import ge.tvg.data.api.dto.WeatherDto

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface TvgApi {
    @GET("weather-locations")
    suspend fun getWeatherLocations(@Query("lang") lang: String): Response<DtoObject<LocationsResponse>>

    @GET("weather/")
    suspend fun getWeather(@Query("location") id: Long): Response<DtoListObject<WeatherDto>>

    @GET("messages")
    suspend fun getMessages(@Query("device") device: String): Response<DtoObject<MessageAndNotificationDto>>

    @GET("android")
    suspend fun checkVersion(@Query("device") device: String): Response<DtoObject<VersionDto>>

    @GET("cdn")
    suspend fun getCdn(@Query("device") deviceId: String): Response<DtoObject<CdnDto>>

    @GET("profile")
    suspend fun getProfile(@Query("device") device: String): Response<DtoObject<ProfileDto>>

    @GET("applications")
    suspend fun getApplications(@Query("device") device: String): Response<DtoObject<AppsResponse>>

    /**
     * The time bounds are sent as plain strings with no formatting here, so the caller must build
     * them in the form the server expects.
     */
    @GET("channel/programs")
    suspend fun getDayPrograms(
        @Query("device") device: String,
        @Query("id") channelId: Int,
        @Query("from_time") from: String,
        @Query("to_time") to: String,
        @Query("lang") lang: String
    ): Response<DtoListObject<EPGDto>>
    @GET("load")
    suspend fun load(@Query("device") device: String): Response<DtoObject<LoadToModel>>
}
