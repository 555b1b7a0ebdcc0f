/*
 * Holds the TV app's shared state and runs its repository calls, publishing each result through a
 * StateFlow that the UI collects. Construction launches the version check, the channel load, the
 * profile fetch and the weather-location fetch on one Default-dispatcher scope. Every channel load
 * schedules the next one, copies refreshed stream URLs onto the selected channel and then signals
 * needsChannelRefresh. Time shift is a count of seconds behind live kept in
 * timeShiftedSecondsFlow, and changing it or the selected channel recomputes the thumbnail EPG
 * entry from the last fetched EPG list. Favourites are a serialized list of channel ids kept in
 * preferences.
 */
package ge.tvg.presentation.main

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.Keep
import com.bumptech.glide.DateAndListHelpers
import app.di.AppContextHolder
import download.DownloadInfo
import ge.tvg.data.repo.RepoImplV3
import ge.tvg.domain.model.Category
import ge.tvg.domain.model.Channel
import ge.tvg.domain.model.LoadData
import ge.tvg.domain.model.Version
import ge.tvg.presentation.ui.player.PlayerState
import ge.tvg.util.downloader.Downloader
import ge.tvg.util.network.Resource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import data.model.AppModel
import data.model.CdnUrls
import data.model.WeatherDay
import data.model.ContentItem
import data.model.MessagesData
import data.model.Profile
import data.model.CurrentThumbnailEpg
import data.model.DataWrapper
import data.model.EpgItem
import data.model.Settings
import data.model.WeatherLocation
import app.livestream.LiveStreamPlayer
import app.prefs.AppPreferences
import repository.Repo
import resource.ErrorResource
import resource.LoadingResource
import app.util.AppUtils
import app.ui.bindings.AppVmHolder
import ge.tvg.presentation.ui.player.SvodPlaybackState
import java.util.Calendar
import java.util.Locale
import kotlin.Pair

/**
 * Callers reach the shared instance through the companion, which hands out whatever AppVmHolder
 * holds; the constructor is internal.
 */
@Keep
class AppVM internal constructor() {

    companion object {
        /**
         * When true, loadApps publishes MOCK_APPS and never calls the repository; as a false
         * constant, loadApps always takes the repository path.
         */
        const val MOCK_APPS_ENABLED = false

        @SuppressLint("StaticFieldLeak")
        @JvmField
        var INSTANCE: AppVM? = null

        /**
         * The category key whose channels need a PIN; isChannelPinBlocked matches it against
         * Category.key.
         */
        private const val CATEGORY_KEY_ADULT = "adult"

        /** The shared view model, the same one AppVmHolder hands out. */
        @JvmStatic
        fun obtainViewModel(): AppVM = AppVmHolder.obtainViewModel()

        /**
         * Each read calls AppVmHolder.obtainViewModel again, so it yields the same object as
         * obtainViewModel.
         */
        @JvmStatic
        val instance: AppVM get() = AppVmHolder.obtainViewModel()

        /**
         * Same call as clearData; both delegate to AppVmHolder.release.
         */
        @JvmStatic
        fun release() = AppVmHolder.release()

        /** Drops the shared view model before the app exits. */
        @JvmStatic
        fun clearData() = AppVmHolder.release()

        /**
         * Exposed to Java as instanceOf and returns the same holder-provided instance.
         */
        @JvmName("instanceOf")
        fun getInstance(): AppVM = instance

        /** The mock list's names for the AppModel fields: title, bundleId, sideloadUrl, playStoreUrl, logoUrl. */
        private fun AppModel(name: String, packageName: String, downloadUrl: String, launchPackage: String, imageUrl: String) =
            data.model.AppModel(name, packageName, downloadUrl, launchPackage, imageUrl)

        /**
         * Read only by loadApps when MOCK_APPS_ENABLED is set. Each entry fills either
         * launchPackage or downloadUrl and leaves the other one empty.
         */
        private val MOCK_APPS: List<AppModel> = listOf(
            AppModel(
                name = "YouTube",
                packageName = "com.google.android.youtube.tv",
                downloadUrl = "",
                launchPackage = "com.google.android.youtube.tv",
                imageUrl = "https://logo.clearbit.com/youtube.com"
            ),
            AppModel(
                name = "Netflix",
                packageName = "com.netflix.mediaclient",
                downloadUrl = "",
                launchPackage = "com.netflix.mediaclient",
                imageUrl = "https://logo.clearbit.com/netflix.com"
            ),
            AppModel(
                name = "Prime Video",
                packageName = "com.amazon.amazonvideo.livingroom",
                downloadUrl = "",
                launchPackage = "com.amazon.amazonvideo.livingroom",
                imageUrl = "https://logo.clearbit.com/primevideo.com"
            ),
            AppModel(
                name = "Disney+",
                packageName = "com.disney.disneyplus",
                downloadUrl = "",
                launchPackage = "com.disney.disneyplus",
                imageUrl = "https://logo.clearbit.com/disneyplus.com"
            ),
            AppModel(
                name = "Twitch",
                packageName = "tv.twitch.android.app",
                downloadUrl = "",
                launchPackage = "tv.twitch.android.app",
                imageUrl = "https://logo.clearbit.com/twitch.tv"
            ),
            AppModel(
                name = "Plex",
                packageName = "com.plexapp.mediacenter",
                downloadUrl = "",
                launchPackage = "com.plexapp.mediacenter",
                imageUrl = "https://logo.clearbit.com/plex.tv"
            ),
            AppModel(
                name = "Kodi",
                packageName = "org.xbmc.kodi",
                downloadUrl = "https://mirrors.kodi.tv/releases/android/arm64-v8a/kodi-21.0-Omega-arm64-v8a.apk",
                launchPackage = "",
                imageUrl = "https://logo.clearbit.com/kodi.tv"
            ),
            AppModel(
                name = "VLC",
                packageName = "org.videolan.vlc",
                downloadUrl = "",
                launchPackage = "org.videolan.vlc",
                imageUrl = "https://logo.clearbit.com/videolan.org"
            )
        )
    }

    /**
     * Sent with the version, channel, EPG, CDN, profile and application requests, and appended to
     * the operator logo URL.
     */
    val deviceId: String = AppContextHolder.deviceId
    private val repo: Repo = AppContextHolder.repo
    val context: Context = AppContextHolder.context


    /**
     * One Default-dispatcher scope runs every coroutine launched here and is shared with the
     * Downloader. It is built on first use, which is the init block's checkVersion.
     */
    val scope: CoroutineScope by lazy {
        CoroutineScope(Dispatchers.Default)
    }
    /**
     * Created on first access with the application context.
     */
    val liveStreamPlayer: LiveStreamPlayer by lazy {
        LiveStreamPlayer(context)
    }
    val prefs: AppPreferences = AppContextHolder.prefs
    /**
     * Cache behind settings: filled on the first read and replaced by updateSettings.
     */
    private var _settings: Settings? = null
    var shouldTVExit: Boolean = true
    /**
     * Filled by getLocations and searched by getLocationNameById; it stays empty until the first
     * successful fetch.
     */
    val locations: MutableList<WeatherLocation> = mutableListOf()
    /**
     * Shares this class's scope, so its work runs on the same Default dispatcher.
     */
    val downloader: Downloader by lazy {
        Downloader(context, scope)
    }

    /**
     * Each read returns the downloader's own flow. downloadAppUpdate's write and resetDownloadInfo
     * therefore land in the flow the downloader updates itself.
     */
    private val _downloadInfo: MutableStateFlow<DownloadInfo?>
        get() = downloader.downloadInfo
    /**
     * Initialising this during construction forces the lazy downloader to be created with the view
     * model.
     */
    val downloadInfo: StateFlow<DownloadInfo?> = _downloadInfo.asStateFlow()

    /**
     * Has no replay and no buffer. An emit with no collector subscribed is dropped, and an emit
     * with collectors suspends until they take it.
     */
    private val _needsChannelRefresh = MutableSharedFlow<Boolean>()
    val needsChannelRefresh: SharedFlow<Boolean> = _needsChannelRefresh.asSharedFlow()

    /**
     * Stays null until loadApps first runs, so collectors can tell "never requested" apart from
     * Loading.
     */
    private val _apps = MutableStateFlow<Resource<List<AppModel>>?>(null)
    val apps = _apps.asStateFlow()

    /**
     * Stays null until getProfile, which init starts, sets it to Loading.
     */
    private val _profile = MutableStateFlow<Resource<Profile?>?>(null)
    val profile: StateFlow<Resource<Profile?>?> = _profile.asStateFlow()

    /**
     * Starts at -1. CategoryMap answers key -2 with the favourites.
     */
    var selectedCategoryId: Int? = -1

    val allCategories: MutableList<Category> = mutableListOf()

    /**
     * Maps a category id to its channels. A lookup of -2 is computed on every call from the load
     * data and the stored favourites instead of reading a stored entry.
     */
    inner class CategoryMap : HashMap<Int, List<Channel>>() {
        override fun containsKey(key: Int): Boolean {
            if (key !is Int) return false
            return super.containsKey(key)
        }

        override fun containsValue(value: List<Channel>): Boolean {
            if (value !is List<*>) return false
            return super.containsValue(value)
        }

        // The -2 list is rebuilt on each call, so it follows favourite changes without the map
        // being updated.
        override fun get(key: Int): List<Channel>? {
            if (key !is Int) return null
            // -2 is the favorites group
            if (key == -2) return getFavoriteChannels()
            return super.get(key)
        }

        override fun getOrDefault(key: Int, defaultValue: List<Channel>): List<Channel> {
            if (key !is Int) return defaultValue
            // Also returns defaultValue when the key is present but mapped to null.
            return super.getOrDefault(key, defaultValue) ?: defaultValue
        }

        override fun remove(key: Int): List<Channel>? {
            if (key !is Int) return null
            return super.remove(key)
        }

        override fun remove(key: Int, value: List<Channel>): Boolean {
            if (key !is Int) return false
            if (value !is List<*>) return false
            return super.remove(key, value)
        }
    }

    val channelsMap: CategoryMap = CategoryMap()

    /**
     * Holds the running thumbnail computation so that each new request cancels the previous one
     * and only the latest writes its result.
     */
    private var currentThumbnailEPGJob: Job? = null
    /**
     * Starts as Success(null) rather than Loading, so collectors see "no item" until the first
     * computation runs.
     */
    private val _currentThumbnailEPG: MutableStateFlow<Resource<CurrentThumbnailEpg>> =
        MutableStateFlow(
            Resource.Success(null)
        )
    val currentThumbnailEPG: StateFlow<Resource<CurrentThumbnailEpg>> = _currentThumbnailEPG.asStateFlow()


    /**
     * Set by checkVersion from the error code when the version request fails.
     */
    var registrationCode: String? = null

    /**
     * Every assignment runs the setter, even one that assigns the same channel again.
     */
    var selectedChannel: Channel? = null
        set(value) {
            field = value
            // Drops any PIN unlock, so an adult channel asks for the PIN again after each
            // selection.
            isPinEntered = false
            resetTimeShiftUrl = null
            // Stops the pause counter so the new channel does not keep adding seconds of shift.
            pauseJob?.cancel()
            // Starts a recomputation that setTimeShiftedSeconds(0) on the next line cancels again
            // through its own fetch; the result that remains uses a shift of 0.
            fetchCurrentThumbnailEPG()
            setTimeShiftedSeconds(0)
        }
    /**
     * Set only by unlockPin and cleared on every channel selection.
     */
    private var isPinEntered = false
    var resetTimeShiftUrl: String? = null
    var lastClickedItem: Pair<Int, Int>? = null
    var isFavoritesVisible = false
    /**
     * The pending delayed reload. scheduleRefresh cancels it before it schedules another one, so
     * at most one is waiting.
     */
    private var refreshChannelsJob: Job? = null

    /**
     * Both flows start as Loading. splashData emits a pair whenever either flow changes, so the
     * splash screen can wait until both have left Loading.
     */
    private val _versionData = MutableStateFlow<Resource<Version>>(LoadingResource)
    private val _loadData = MutableStateFlow<Resource<LoadData>>(LoadingResource)
    val splashData = _versionData.combine(_loadData) { versionResource, loadResource -> Pair(versionResource, loadResource) }
    private val _messagesData = MutableStateFlow<Resource<MessagesData>>(LoadingResource)

    /**
     * Starts as IDLE and changes only through setPlayerState.
     */
    private val _playerState = MutableStateFlow(PlayerState.IDLE)

    var shiftedSecondsForRefresh: Long = 0L
    private var pauseJob: Job? = null
    /**
     * Seconds behind live. Because the flow is public, code that writes it directly skips the
     * thumbnail recomputation that setTimeShiftedSeconds performs.
     */
    val timeShiftedSecondsFlow = MutableStateFlow(0L)

    /** Seconds behind live; setting it goes through setTimeShiftedSeconds. */
    var timeShiftedSeconds: Long
        get() = timeShiftedSecondsFlow.value
        /**
         * The setter only launches a coroutine, so reading timeShiftedSeconds right after an
         * assignment can still return the old value.
         */
        @JvmName("assignTimeShiftedSeconds")
        set(value) {
            setTimeShiftedSeconds(value)
        }

    /** While set, the player ignores navigation input; pauseInput freezes that flag. */
    var preventInputs = false
    var pauseInput = false

    /** The catch-up mode the player's settings button cycles through. */
    var svodPlaybackState: SvodPlaybackState = SvodPlaybackState.No
    var prevCatchup: Int = 0


    /**
     * Starts four fetches that run concurrently with no ordering between them.
     */
    init {
        checkVersion()
        getData()
        getProfile()
        getLocations()
    }

    /**
     * A value of -1 means "use timeShiftedSeconds". Any other value overrides the shift for the
     * thumbnail EPG lookup, for example while the user previews a different point in time.
     */
    var thumbnailShiftedSeconds = -1L

    private val _weatherStateFlow = MutableStateFlow<Resource<List<WeatherDay>>>(LoadingResource)
    private val _epgStateFlow = MutableStateFlow<Resource<List<ContentItem>>>(LoadingResource)
    /**
     * Written only when getCdnUrl runs and stays Loading until then.
     */
    private val _cdnUrlResponse = MutableStateFlow<Resource<CdnUrls?>>(LoadingResource)

    /**
     * On failure, the error's code becomes the registration code before the result is published.
     */
    private fun checkVersion(): Job = scope.launch {
        val resource = repo.getVersion(deviceId)
        if (resource is ErrorResource) {
            setRegistrationCode(resource.errorData?.code)
        }
        // The compareAndSet loop repeats until it stores resource, whatever value the flow
        // currently holds.
        while (true) {
            val oldValue = _versionData.value
            if (_versionData.compareAndSet(oldValue, resource)) break
        }
    }

    /**
     * Returns null unless the channel load succeeded. isChannelPinBlocked treats null as "not
     * blocked".
     */
    private fun getCategories(): List<Category>? {
        val data = getLoadData().value
        if (data !is Resource.Success<*>) return null
        return (data.data as LoadData?)?.categories
    }

    /**
     * getData calls this after every load, success or failure, which keeps the reload periodic.
     * For example, a Channel.wmsMinutesFloor of 5 gives a delay of 5 * 60 * 1000 = 300000 ms.
     */
    private fun scheduleRefresh() {
        refreshChannelsJob?.cancel()
        refreshChannelsJob = scope.launch {
            delay(Channel.wmsMinutesFloor * 60 * 1000L)
            getData()
        }
    }

    /**
     * Writes the session string under TVG_SESSION only when the load succeeded and carried a
     * session. In every other case the previously stored session is left in place.
     */
    private fun storeSession() {
        val loadData = _loadData.value
        if (loadData !is Resource.Success<*>) return
        val session = (loadData.data as LoadData?)?.session ?: return
        val editor = prefs.getEditor()
        editor?.putString("TVG_SESSION", session)
        editor?.commit()
        editor?.apply()
    }

    /**
     * Reads the stored id list, appends id and writes the whole list back serialized under
     * "favorites". It does not check for duplicates; toggleFav checks membership first.
     */
    fun addChannelToFavorites(id: Int) {
        val list = (repo as RepoImplV3).prefs.getFavorites()
        list.add(id)
        val editor = (repo as RepoImplV3).prefs.getEditor()
        editor?.putString("favorites", AppUtils.serialize(list))
        editor?.commit()
        editor?.apply()
    }

    fun downloadApp(url: String, name: String) {
        downloader.downloadApp(url, name)
    }

    /**
     * Downloads the APK at the URL from the last successful version response.
     */
    fun downloadAppUpdate() {
        val versionData = getVersionData().value
        val url = if (versionData is Resource.Success<*>) (versionData.data as Version?)?.url else null
        if (url != null) {
            downloader.downloadApp(url, "TVG.apk")
        } else {
            // With no successful version or no URL, publishes DownloadInfo(-1, null, true) on the
            // download flow instead of starting a download.
            _downloadInfo.value = DownloadInfo(-1, null, true)
        }
    }

    /**
     * Recomputes the programme airing at the current shift and how far into it playback is, using
     * only the EPG list already held; getEPG calls it again after each fetch.
     */
    fun fetchCurrentThumbnailEPG() {
        currentThumbnailEPGJob?.cancel()
        currentThumbnailEPGJob = scope.launch {
            _currentThumbnailEPG.value = LoadingResource
            // Keeps only DataWrapper items from a successful EPG result. Any other state yields an
            // empty list, which leads to the error result below.
            val epgResource = _epgStateFlow.value
            val epgItems =
                (if (epgResource is Resource.Success<*>) epgResource.data as List<*>? else null)
                    .orEmpty().filterIsInstance<DataWrapper>()

            // Uses the preview shift when thumbnailShiftedSeconds is not -1, otherwise the
            // playback shift.
            val secondsFromEdgeTime =
                if (thumbnailShiftedSeconds == -1L) timeShiftedSeconds else thumbnailShiftedSeconds
            // Picks the first item that DateAndListHelpers.isAiring accepts for that shift.
            val currentItem =
                epgItems.find { DateAndListHelpers.isAiring(it.data as EpgItem, secondsFromEdgeTime) }?.data as EpgItem?
            val itemTimeMillis: Long =
                if (currentItem != null) {
                    // The shifted wall-clock moment, that is, now minus the shift. With a shift of
                    // 600 it is ten minutes ago. It is -1 when no item was found.
                    val calendar = Calendar.getInstance(Locale.getDefault())
                    calendar.add(Calendar.SECOND, secondsFromEdgeTime.toInt() * -1)
                    calendar.timeInMillis
                } else {
                    -1
                }

            // Progress percentage of the shifted moment within the item. It is -1f when that
            // moment falls outside the item's window, and null when there is no item.
            val percents = if (currentItem != null) {
                val calDiffSeconds = secondsFromEdgeTime.toInt() * -1
                val cal = Calendar.getInstance(Locale.getDefault())
                cal.add(Calendar.SECOND, calDiffSeconds)
                val timeNowMillis = cal.timeInMillis
                val timeStartMillis = currentItem.startTimeCalendar.timeInMillis
                val timeEndMillis = currentItem.endTimeCalendar.timeInMillis
                // Example: for a programme from 20:00 to 21:00 and a shifted moment of 20:15, the
                // result is 15 / 60 * 100 = 25.
                if (timeStartMillis <= timeNowMillis && timeNowMillis < timeEndMillis) (
                        ((timeNowMillis - timeStartMillis).toFloat() / (timeEndMillis - timeStartMillis)) * 100
                        ) else -1f
            } else null

            // percents is non-null whenever currentItem is, so this branch depends only on an item
            // being found.
            if (currentItem != null && percents != null) {
                _currentThumbnailEPG.value = Resource.Success(
                    CurrentThumbnailEpg(
                        currentItem,
                        percents,
                        itemTimeMillis
                    )
                )
            } else {
                // An error with no data marks "no airing item". It also ends the Loading state set
                // at the start.
                _currentThumbnailEPG.value = ErrorResource(null, "")
            }
        }
    }

    /**
     * Returns the seconds from the shifted "now" to cal, positive when cal is later. With no shift
     * and cal 90 s ahead, the result is 90. A null cal returns the current shift instead.
     */
    fun getCalendarTimeDifference(cal: Calendar?): Long {
        cal ?: return timeShiftedSeconds
        val currentTime = getTimeShiftedCalendar().timeInMillis
        val calendarTimeDifference = (cal.timeInMillis - currentTime) / 1000
        return calendarTimeDifference
    }

    /**
     * Does not set Loading first, so a previous result stays visible until the new one arrives.
     */
    fun getCdnUrl() = scope.launch {
        val responseResource = repo.getCdnUrl(deviceId)
        _cdnUrlResponse.value = responseResource
    }

    val cdnUrlResponse: StateFlow<Resource<CdnUrls?>> get() = _cdnUrlResponse

    /**
     * Returns null unless the channel load succeeded.
     */
    val channels: List<Channel>? get() {
        val data = getLoadData().value
        if (data !is Resource.Success<*>) return null
        return (data.data as LoadData?)?.channels
    }

    /**
     * Publishes the fresh load result, schedules the next reload, updates the selected channel and
     * stores the session, in that order.
     */
    fun getData() = scope.launch(Dispatchers.Default) {
        val data = repo.loadChannelInfo(deviceId)
        _loadData.value = data
        scheduleRefresh()
        // The selected channel object is changed in place rather than reassigned. Its setter
        // therefore does not run, and the PIN unlock and time shift survive the refresh.
        if (getSelectedChannel() != null && data is Resource.Success) {
            val loadData = data.data?.channels ?: listOf()
            val updatedChannel = loadData.find {
                it.id == getSelectedChannel()?.id
            }
            val selectedChannel = getSelectedChannel()
            if (selectedChannel != null) {
                // Copy the refreshed stream URLs onto the selected channel.
                if (updatedChannel != null) {
                    // Each URL is replaced only when the refreshed channel supplies a non-null
                    // value.
                    selectedChannel.dataUrl = updatedChannel.dataUrl ?: selectedChannel.dataUrl
                    selectedChannel.altDataUrl = updatedChannel.altDataUrl ?: selectedChannel.altDataUrl
                    selectedChannel.liveUrl = updatedChannel.liveUrl ?: selectedChannel.liveUrl
                    selectedChannel.altLiveUrl = updatedChannel.altLiveUrl ?: selectedChannel.altLiveUrl
                }
                // Emitted whenever a channel is selected and the load succeeded, even when the
                // selected id no longer appears in the new list.
                _needsChannelRefresh.emit(true)
            }
        }
        // Runs after a failed load as well; storeSession then returns without writing.
        storeSession()
    }

    /**
     * Returns null unless the channel load succeeded.
     */
    val devicePin: String? get() =
        getLoadData().value.let { if (it is Resource.Success<*>) (it.data as LoadData?)?.devicePin else null }

    /**
     * Marks the EPG as Loading, stores the result and then recomputes the thumbnail entry from it.
     */
    fun getEPG(channelId: Int, fromTime: String, toTime: String) = scope.launch {
        _epgStateFlow.value = LoadingResource
        val result = repo.getEpg(deviceId, channelId, fromTime, toTime)
        _epgStateFlow.value = result
        fetchCurrentThumbnailEPG()
    }

    val epgStateFlow: StateFlow<Resource<List<ContentItem>>> get() = _epgStateFlow

    @Suppress("UNCHECKED_CAST")
    val favoriteChannels: List<Channel> get() {
        val loadData = getLoadData().value as Resource.Success<LoadData>
        val channels = loadData.data?.channels
        val result = mutableListOf<Channel>()
        val favorites = (repo as RepoImplV3).prefs.getFavorites().toSet()
        channels?.forEach { channel ->
            if (favorites.contains(channel.id)) {
                result.add(channel)
            }
        }
        return result.sortedBy { it.number }
    }

    val loadData: StateFlow<Resource<LoadData>> get() = _loadData

    /**
     * Returns null while locations is still empty or when no location has the id after it is
     * converted to Int.
     */
    fun getLocationNameById(locationId: Long): String? {
        return locations.find { it.id == locationId.toInt() }?.name
    }

    val messagesData: StateFlow<Resource<MessagesData>> get() = _messagesData

    /**
     * Takes the base from AppContextHolder.serviceUrl under the key "operator-logo", with the
     * literal as fallback, and appends the device id as a query parameter.
     */
    val operatorLogo: String get() =
        AppContextHolder.serviceUrl("operator-logo", "https://billing1.operator.example/api/box2/operator-logo/") + "?device=${deviceId}"

    val playerState: StateFlow<PlayerState> get() = _playerState

    /**
     * Loads from prefs on the first read and then returns the cached object until updateSettings
     * replaces it.
     */
    val settings: Settings get() {
        if (_settings == null) _settings = prefs.getSettings()
        return _settings!!
    }

    val state: PlayerState get() = playerState.value

    /**
     * Now minus the shift. A shift of 3600 gives the time one hour ago.
     */
    val timeShiftedCalendar: Calendar get() {
        val calendar = Calendar.getInstance(Locale.getDefault())
        calendar.add(Calendar.SECOND, timeShiftedSeconds.toInt() * -1)
        return calendar
    }

    val versionData: StateFlow<Resource<Version>> get() = _versionData

    /**
     * Does not set Loading first; the previous forecast stays published until the new result
     * arrives.
     */
    fun getWeather(locationId: Long) = scope.launch {
        val resource = repo.getWeather(locationId)
        _weatherStateFlow.value = resource
    }

    val weatherStateFlow: StateFlow<Resource<List<WeatherDay>>> get() = _weatherStateFlow

    /**
     * Returns false for a null channel. Otherwise it reads the stored favourites on every call.
     */
    fun isChannelFavorite(channel: Channel?): Boolean {
        channel ?: return false
        return (repo as RepoImplV3).prefs.getFavorites().toSet().contains(channel.id)
    }

    /**
     * A channel is blocked when its category carries the adult key and the PIN has not been
     * entered since the last selection. It returns false while the categories are unavailable.
     */
    fun isChannelPinBlocked(channel: Channel): Boolean {
        val categories = getCategories() ?: return false
        return categories.any {
            it.id == channel.categoryId && setOf(CATEGORY_KEY_ADULT)
                .contains(it.key) && !isPinEntered
        }
    }

    fun isSelectedChannelPinBlocked(): Boolean = selectedChannel?.let { isChannelPinBlocked(it) } ?: false

    /**
     * Replaces the whole list on success and keeps the previous list on failure.
     */
    private fun getLocations() = scope.launch {
        val resource = repo.getWeatherLocations()
        if (resource is Resource.Success) {
            locations.clear()
            locations.addAll(resource.data.orEmpty())
        }
    }

    private fun getProfile() = scope.launch {
        _profile.value = LoadingResource
        val response = repo.getProfile(deviceId)
        _profile.value = response
    }

    /**
     * Sets Loading before the request so the apps screen can show progress; skipped when the mock
     * list is used.
     */
    fun loadApps() = scope.launch {
        if (MOCK_APPS_ENABLED) {
            _apps.value = Resource.Success(MOCK_APPS)
            return@launch
        }

        _apps.value = LoadingResource
        val response = repo.getApplications(deviceId)
        _apps.value = response
    }

    /**
     * Publishes a caller-built entry directly. Any later fetchCurrentThumbnailEPG overwrites it.
     */
    fun manualUpdateThumbnailEPG(thumbnailEPG: CurrentThumbnailEpg) {
        _currentThumbnailEPG.value = Resource.Success(thumbnailEPG)
    }

    /**
     * While paused, adds one second of shift each second so that playback resumes from the pause
     * point. It runs until stopPauseRecording or a channel change cancels it, and it does not
     * recompute the thumbnail entry.
     */
    fun recordPauseTime() {
        pauseJob?.cancel()
        pauseJob = scope.launch {
            while (true) {
                timeShiftedSecondsFlow.apply { value = value.plus(1) }
                delay(1000)
            }
        }
    }

    /**
     * Removes every occurrence of id from the stored list and writes the list back under
     * "favorites".
     */
    fun removeChannelFromFavorites(id: Int) {
        val list = (repo as RepoImplV3).prefs.getFavorites()
        list.removeIf { favoriteId -> favoriteId == id }
        val editor = (repo as RepoImplV3).prefs.getEditor()
        editor?.putString("favorites", AppUtils.serialize(list))
        editor?.commit()
        editor?.apply()
    }

    /**
     * Clears the downloader's own flow, because _downloadInfo reads through to it.
     */
    fun resetDownloadInfo() {
        downloader.downloadInfo.value = null
    }

    /**
     * Sets the state inside a coroutine, so the new value is visible only after the launch runs.
     */
    fun setPlayerState(state: PlayerState) = scope.launch {
        _playerState.value = state
    }

    /**
     * Stores the shift and then recomputes the thumbnail entry for it, inside one coroutine.
     */
    fun setTimeShiftedSeconds(value: Long) = scope.launch {
        timeShiftedSecondsFlow.value = value
        fetchCurrentThumbnailEPG()
    }

    fun stopPauseRecording() {
        pauseJob?.cancel()
    }

    /** The ids of the favourite channels. */
    val favChannels: Set<Int> get() = prefs.getFavorites().toSet()

    /** Adds the channel to the favourites, or removes it when it is one. */
    fun toggleFav(id: Int) {
        // Checks membership first, so a repeated toggle never stores the same id twice.
        if (id in favChannels) removeChannelFromFavorites(id) else addChannelToFavorites(id)
    }

    /**
     * Inside the coroutine, the emit waits until every current collector has received the value.
     */
    fun setNeedsChannelRefresh(value: Boolean) = scope.launch {
        _needsChannelRefresh.emit(value)
    }

    // The function forms that some callers use for the properties above; Java sees the
    // properties' own getters and setters.
    @JvmName("allCategoriesOf") fun getAllCategories(): MutableList<Category> = allCategories
    @JvmName("channelsOf") fun getChannels(): List<Channel>? = channels
    @JvmName("favoriteChannelsOf") fun getFavoriteChannels(): List<Channel> = favoriteChannels
    @JvmName("operatorLogoOf") fun getOperatorLogo(): String = operatorLogo
    /**
     * getCalendarTimeDifference relies on this to measure from the shifted "now".
     */
    @JvmName("timeShiftedCalendarOf") fun getTimeShiftedCalendar(): Calendar = timeShiftedCalendar
    @JvmName("svodPlaybackStateTo") fun setSvodPlaybackState(value: SvodPlaybackState) { svodPlaybackState = value }

    // The original getter and setter functions, kept beside the properties (Java sees the
    // properties' own accessors).
    @JvmName("appsOf")
    fun getApps(): StateFlow<Resource<*>?> = apps

    @JvmName("channelsMapOf")
    fun getChannelsMap(): CategoryMap = channelsMap

    @JvmName("cdnUrlResponseOf")
    fun getCdnUrlResponse(): StateFlow<Resource<*>> = _cdnUrlResponse

    @JvmName("contextOf")
    fun getContext(): Context = context

    @JvmName("currentThumbnailEPGOf")
    fun getCurrentThumbnailEPG() = currentThumbnailEPG

    @JvmName("deviceIdOf")
    fun getDeviceId(): String = deviceId

    @JvmName("downloadInfoOf")
    fun getDownloadInfo(): StateFlow<DownloadInfo?> = downloadInfo

    @JvmName("epgStateFlowOf")
    fun getEpgStateFlow(): StateFlow<Resource<*>> = _epgStateFlow

    @JvmName("lastClickedItemOf")
    fun getLastClickedItem() = lastClickedItem

    @JvmName("loadDataOf")
    fun getLoadData(): StateFlow<Resource<*>> = _loadData

    @JvmName("messagesDataOf")
    fun getMessagesData(): StateFlow<Resource<*>> = _messagesData

    @JvmName("needsChannelRefreshOf")
    fun getNeedsChannelRefresh(): SharedFlow<Boolean> = needsChannelRefresh

    @JvmName("playerStateOf")
    fun getPlayerState(): StateFlow<PlayerState> = _playerState

    @JvmName("prefsOf")
    fun getPrefs(): AppPreferences = prefs

    @JvmName("registrationCodeOf")
    fun getRegistrationCode() = registrationCode

    @JvmName("resetTimeShiftUrlOf")
    fun getResetTimeShiftUrl() = resetTimeShiftUrl

    @JvmName("selectedCategoryIdOf")
    fun getSelectedCategoryId(): Int? = selectedCategoryId

    @JvmName("selectedChannelOf")
    fun getSelectedChannel(): Channel? = selectedChannel

    @JvmName("shiftedSecondsForRefreshOf")
    fun getShiftedSecondsForRefresh() = shiftedSecondsForRefresh

    @JvmName("shouldTVExitOf")
    fun getShouldTVExit(): Boolean = shouldTVExit

    @JvmName("splashDataOf")
    fun getSplashData() = splashData

    /**
     * Same value as the state property: the current player state with no collecting.
     */
    @JvmName("stateOf")
    fun getState(): PlayerState = getPlayerState().value

    @JvmName("thumbnailShiftedSecondsOf")
    fun getThumbnailShiftedSeconds(): Long = thumbnailShiftedSeconds

    @JvmName("versionDataOf")
    fun getVersionData(): StateFlow<Resource<*>> = _versionData

    @JvmName("weatherStateFlowOf")
    fun getWeatherStateFlow(): StateFlow<Resource<*>> = _weatherStateFlow

    @JvmName("favoritesVisibleOf")
    fun isFavoritesVisible(): Boolean = isFavoritesVisible

    @JvmName("favoritesVisibleTo")
    fun setFavoritesVisible(visible: Boolean) {
        isFavoritesVisible = visible
    }

    @JvmName("lastClickedItemTo")
    fun setLastClickedItem(pair: Pair<Int, Int>?) {
        lastClickedItem = pair
    }

    @JvmName("registrationCodeTo")
    fun setRegistrationCode(code: String?) {
        registrationCode = code
    }

    @JvmName("resetTimeShiftUrlTo")
    fun setResetTimeShiftUrl(value: String?) {
        resetTimeShiftUrl = value
    }

    @JvmName("selectedCategoryIdTo")
    fun setSelectedCategoryId(id: Int?) {
        selectedCategoryId = id
    }

    @JvmName("selectedChannelTo")
    fun setSelectedChannel(value: Channel?) {
        selectedChannel = value
    }

    @JvmName("shiftedSecondsForRefreshTo")
    fun setShiftedSecondsForRefresh(value: Long) {
        shiftedSecondsForRefresh = value
    }

    @JvmName("shouldTVExitTo")
    fun setShouldTVExit(shouldExit: Boolean) {
        shouldTVExit = shouldExit
    }

    @JvmName("thumbnailShiftedSecondsTo")
    fun setThumbnailShiftedSeconds(value: Long) {
        thumbnailShiftedSeconds = value
    }

    /**
     * The unlock lasts until the next assignment to selectedChannel.
     */
    fun unlockPin() {
        isPinEntered = true
    }

    /**
     * Call this after the settings in prefs change; otherwise settings keeps returning the cached
     * object.
     */
    fun updateSettings() {
        _settings = prefs.getSettings()
    }

    /**
     * Publishes the current version again as a copy. It returns early unless the current value is
     * a Success.
     */
    fun updateVersionData() {
        val versionData = _versionData.value
        if (versionData !is Resource.Success<*>) return
        // The brief Loading makes the Success set afterwards a change, and StateFlow only
        // publishes a value that differs from the one it holds.
        _versionData.value = LoadingResource
        val version = versionData.data as Version?
        _versionData.value = Resource.Success(version?.copy())
    }

}
