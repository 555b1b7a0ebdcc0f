/*
 * Fetches app data from TvgApi and wraps each outcome in a Resource. Most methods hand
 * makeBackedUpNetworkCall two call lambdas, identical here, plus a mapper from ResponseMapper,
 * ActionHandler or EpgResponseMapper, narrowed to its response type by typed(). Messages are
 * fetched and converted inline with their own error handling instead. The language code is read
 * from prefs at call time, so a change applies to the next request.
 */
package ge.tvg.data.repo

import android.util.Log
import app.api.TvgApi
import app.list.ActionHandler
import app.prefs.AppPreferences
import app.tv.menu.ResponseMapper
import repository.Repo
import data.model.MessagesData
import ge.tvg.R
import ge.tvg.data.helpers.makeBackedUpNetworkCall
import ge.tvg.domain.model.NetworkException
import resource.ErrorResource
import resource.ResourceSuccess
import epg.EpgResponseMapper
import data.model.AppModel
import data.model.CdnUrls
import data.model.WeatherDay
import data.model.Profile
import data.model.WeatherLocation
import ge.tvg.domain.model.LoadData
import ge.tvg.domain.model.Version
import ge.tvg.util.network.Resource
import java.util.TimeZone
import kotlinx.coroutines.CancellationException

/**
 * prefs is read only for the current language code, while api carries every request.
 */
class RepoImplV3(
    val api: TvgApi, val prefs: AppPreferences,
) : Repo {

    override suspend fun getVersion(deviceId: String): Resource<Version> =
        makeBackedUpNetworkCall({ api.checkVersion(deviceId) }, { api.checkVersion(deviceId) }, ResponseMapper(5).typed())

    override suspend fun getApplications(deviceId: String): Resource<List<AppModel>> =
        makeBackedUpNetworkCall({ api.getApplications(deviceId) }, { api.getApplications(deviceId) }, ResponseMapper(8).typed())

    override suspend fun getCdnUrl(deviceId: String): Resource<CdnUrls?> =
        makeBackedUpNetworkCall({ api.getCdn(deviceId) }, { api.getCdn(deviceId) }, ResponseMapper(7).typed())

    /**
     * The EPG mapper also gets this repository, the language code and the device's default
     * time-zone id, each read once per call.
     */
    override suspend fun getEpg(deviceId: String, channelId: Int, from: String, to: String) =
        makeBackedUpNetworkCall({ api.getDayPrograms(deviceId, channelId, from, to, prefs.getLanguageCode()) }, { api.getDayPrograms(deviceId, channelId, from, to, prefs.getLanguageCode()) }, EpgResponseMapper(this, prefs.getLanguageCode(), TimeZone.getDefault().id))

    override suspend fun getMessagesAndNotifications(deviceId: String?): Resource<MessagesData> =
        try {
            // A null deviceId is sent as an empty string.
            val result = api.getMessages(deviceId.orEmpty())
            if (result.isSuccessful) {
                // A missing body, data or list yields an empty ArrayList, so MessagesData always
                // gets four non-null lists.
                val messages = (result.body()?.data?.messages ?: emptyList()).mapTo(ArrayList()) { it.toModel(-1) }
                val notifications = (result.body()?.data?.notifications ?: emptyList()).mapTo(ArrayList()) { it.toNotification() }
                val news = (result.body()?.data?.news ?: emptyList()).mapTo(ArrayList()) { it.toModel(-1) }
                val instructions = (result.body()?.data?.instructions ?: emptyList()).mapTo(ArrayList()) { it.toModel(-1) }
                ResourceSuccess(MessagesData(messages, notifications, news, instructions))
            } else {
                // A non-success status gives an error carrying only the HTTP status message.
                ErrorResource(null, result.message(), null)
            }
        } catch (networkException: NetworkException) {
            Log.e("NETWORK ERROR", networkException.toString())
            // Network failures carry the check-network string resource for display.
            ErrorResource(networkException, null, null, R.string.check_network_connection)
        } catch (cancellation: CancellationException) {
            // Cancellation is rethrown so the coroutine stops; this catch must stay before the
            // generic Exception catch, which would otherwise swallow it.
            throw cancellation
        } catch (e: Exception) {
            // Any other exception is logged and returned as an error rather than thrown.
            Log.e("NETWORK CALL EXCEPTION", "Failure, Exception: $e")
            ErrorResource(e, null)
        }

    override suspend fun getProfile(deviceId: String): Resource<Profile?> =
        makeBackedUpNetworkCall({ api.getProfile(deviceId) }, { api.getProfile(deviceId) }, ResponseMapper(6).typed())

    override suspend fun getWeather(locationId: Long): Resource<List<WeatherDay>> =
        makeBackedUpNetworkCall({ api.getWeather(locationId) }, { api.getWeather(locationId) }, ResponseMapper(3).typed())

    override suspend fun getWeatherLocations(): Resource<List<WeatherLocation>> =
        makeBackedUpNetworkCall({ api.getWeatherLocations(prefs.getLanguageCode()) }, { api.getWeatherLocations(prefs.getLanguageCode()) }, ResponseMapper(4).typed())

    /**
     * The channel load is mapped by ActionHandler, which also gets this repository.
     */
    override suspend fun loadChannelInfo(deviceId: String): Resource<LoadData> =
        makeBackedUpNetworkCall({ api.load(deviceId) }, { api.load(deviceId) }, ActionHandler(6, this).typed())

    /** The Java mappers answer with Object; each one is used here for its own response type. */
    @Suppress("UNCHECKED_CAST")
    private fun <R, T> Function1<Any?, Any?>.typed() = this as (R) -> Resource<T>

}
