package app.di

import android.content.Context
import app.api.TvgApi
import app.prefs.AppPreferences
import data.messages.MessageDao
import data.messages.NotificationDao
import ge.tvg.data.api.ApiV1
import ge.tvg.data.db.DB
import okhttp3.OkHttpClient
import repository.Repo
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * The app's shared objects, each built on first use by the matching ServiceProvider kind.
 */
object AppContextHolder {

    /** The application context, set by App.onCreate before anything else is used. */
    @JvmStatic
    lateinit var context: Context

    val okHttpClient: OkHttpClient by lazy { ServiceProvider(0)() as OkHttpClient }
    val preferences: AppPreferences by lazy { ServiceProvider(1)() as AppPreferences }
    val prefs: AppPreferences get() = preferences
    val repo: Repo by lazy { ServiceProvider(2)() as Repo }
    val db: DB by lazy { ServiceProvider(3)() as DB }
    val messageDao: MessageDao by lazy { ServiceProvider(4)() as MessageDao }
    val notificationDao: NotificationDao by lazy { ServiceProvider(5)() as NotificationDao }

    /** ANDROID_ID, the `device` every API call sends. */
    val deviceId: String by lazy { (ServiceProvider(6)() as String?).orEmpty() }

    /** The id the messages are fetched for: the device. */
    val profileId: String get() = deviceId
    val converterFactory: Converter.Factory by lazy { ServiceProvider(7)() as Converter.Factory }
    val apiV1: ApiV1 by lazy { ServiceProvider(8)() as ApiV1 }
    val apiV1Backup: ApiV1 by lazy { ServiceProvider(9)() as ApiV1 }
    val tvgApi: TvgApi by lazy { ServiceProvider(11)() as TvgApi }

    /** The currency the profile's amounts are in (Georgian lari). */
    val currency: Lazy<String> = lazy { "₾" }

    fun retrofitBuilder(url: String): Retrofit.Builder =
        Retrofit.Builder().baseUrl(url).client(okHttpClient).addConverterFactory(converterFactory)

    /**
     * A fixed service URL of the code, unless the system property tvg.url.<name> points it
     * elsewhere (e.g. at a local server for a run or a test).
     */
    @JvmStatic
    fun serviceUrl(name: String, coded: String): String = System.getProperty("tvg.url.$name") ?: coded
}
