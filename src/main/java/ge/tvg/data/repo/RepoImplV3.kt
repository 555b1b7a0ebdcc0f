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

/**
 * Each call hands makeBackedUpNetworkCall a primary request, a backup request and the mapper for
 * the result.
 */
class RepoImplV3(
    private val api: TvgApi, private val prefs: AppPreferences,
) : Repo {

    override suspend fun checkAppVersion(versionName: String) =
        makeBackedUpNetworkCall({ api.checkAppVersion(versionName) }, { api.checkAppVersionBackup(versionName) }, ResponseMapper(5))

    override suspend fun getApplications(userId: String) =
        makeBackedUpNetworkCall({ api.getApplications(userId) }, { api.getApplicationsBackup(userId) }, ResponseMapper(8))

    override suspend fun getCdnUrl(dataUrl: String) =
        makeBackedUpNetworkCall({ api.getCdnUrl(dataUrl) }, { api.getCdnUrlBackup(dataUrl) }, ResponseMapper(7))

    override suspend fun getEpg(channel: String, days: Int, lang: String, tz: String) =
        makeBackedUpNetworkCall({ api.getEpg(channel, days, lang, tz) }, { api.getEpgBackup(channel, days, lang, tz) }, EpgResponseMapper(this, lang, tz))

    /**
     * This call has no backup request. Its errors are turned into ErrorResource here.
     */
    override suspend fun getMessagesAndNotifications(lang: String) =
        try {
            val result = api.getMessages(lang)
            if (result.isSuccessful) {
                // A missing body or section becomes an empty list, so MessagesData never gets null
                // lists.
                val messages = (result.body()?.data?.messages ?: emptyList()).map { it.toModel(-1) }
                val notifications = (result.body()?.data?.notifications ?: emptyList()).map { it.toNotification() }
                val news = (result.body()?.data?.news ?: emptyList()).map { it.toModel(-1) }
                val instructions = (result.body()?.data?.instructions ?: emptyList()).map { it.toModel(-1) }
                ResourceSuccess(MessagesData(messages, notifications, news, instructions))
            } else {
                // A non-success response carries only the HTTP status message, with no exception.
                ErrorResource(null, result.message(), null)
            }
        } catch (networkException: NetworkException) {
            Log.e("NETWORK ERROR", networkException.toString())
            ErrorResource(networkException, null, null, R.string.check_network_connection)
        } catch (e: Exception) {
            Log.e("NETWORK CALL EXCEPTION", "Failure, Exception: $e")
            ErrorResource(e, null)
        }

    override suspend fun getProfile(packageName: String) =
        makeBackedUpNetworkCall({ api.getProfile(packageName) }, { api.getProfileBackup(packageName) }, ResponseMapper(6))

    override suspend fun getWeather(locationId: Long) =
        makeBackedUpNetworkCall({ api.getWeather(locationId) }, { api.getWeatherBackup(locationId) }, ResponseMapper(3))

    override suspend fun getWeatherLocations() =
        makeBackedUpNetworkCall({ api.getWeatherLocations() }, { api.getWeatherLocationsBackup() }, ResponseMapper(4))

    override suspend fun loadChannelInfo(packageName: String) =
        makeBackedUpNetworkCall({ api.loadChannelInfo(packageName) }, { api.loadChannelInfoBackup(packageName) }, ActionHandler(6, this))

}
