/*
 * Declares the Retrofit endpoints for the initial load, for one channel's programs between two
 * times in a given language, and for an app version check. Each suspend call returns the raw
 * Response, so callers must check success and read the body themselves. @Keep stops shrinking from
 * removing the interface that Retrofit reads by reflection.
 */
package ge.tvg.data.api

import androidx.annotation.Keep

import ge.tvg.data.api.dto.DtoListObject
import ge.tvg.data.api.dto.DtoObject
import ge.tvg.data.api.dto.EPGDto
import ge.tvg.data.api.dto.LoadToModel
import ge.tvg.data.api.dto.VersionDto

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

@Keep
interface ApiV1 {

    @GET("load/")
    suspend fun load(
        @Query("device") device: String
    ):Response<DtoObject<LoadToModel>>

    @GET("channel/programs/")
    suspend fun getDayPrograms(
        @Query("device") device: String,
        @Query("id") channelId: Int,
        @Query("from_time") from: String,
        @Query("to_time") to: String,
        @Query("lang") lang: String
    ):Response<DtoListObject<EPGDto>>

    @GET("android/")
    suspend fun checkVersion(
        @Query("device") device: String
    ):Response<DtoObject<VersionDto>>
}
