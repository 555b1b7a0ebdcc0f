/*
 * Acts as one no-argument factory whose integer kind picks the branch invoke() runs, yielding an
 * HTTPS OkHttp client, preferences, repository, Room database, DAOs, device id, Gson converter,
 * Retrofit APIs, view model, fragments, a view pool or coroutine scopes. Many branches read
 * objects already set on AppContextHolder, so a kind that depends on another, such as the DAOs on
 * the database, needs that value to be available first.
 */
package app.di

import android.app.ActivityManager
import android.provider.Settings
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import androidx.room.RoomDatabase.JournalMode
import app.ui.bindings.AppVmHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import okhttp3.OkHttpClient
import remote.ApiV2
import retrofit2.converter.gson.GsonConverterFactory
import app.api.TvgApi
import com.google.gson.Gson
import ge.tvg.data.api.ApiV1
import ge.tvg.data.db.DB
import ge.tvg.data.repo.RepoImplV3
import ge.tvg.presentation.ui.apps.AppsFragment
import ge.tvg.presentation.ui.menu.MenuFragment
import ge.tvg.presentation.ui.menu.MenuFragmentTV
import ge.tvg.presentation.ui.news.NewsFragment
import ge.tvg.presentation.ui.notifications.NotificationsFragment
import ge.tvg.presentation.ui.profile.ProfileFragment
import ge.tvg.presentation.ui.settings.SettingsFragment
import ge.tvg.presentation.ui.weather.WeatherFragment
import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.logging.HttpLoggingInterceptor
import app.prefs.AppPreferences

/**
 * Implementing a function type lets an instance be passed wherever a provider lambda is expected;
 * callers cast the Any? result to the type their kind yields.
 */
public class ServiceProvider : () -> Any? {

    // selects which provider body invoke() runs
    @JvmField
    public val kind: Int

    public constructor(kind: Int) {
        this.kind = kind
    }

    public override fun invoke(): Any? {
        // Kinds 26 and 27 have no branch, so like any other unlisted value they fall to else and
        // get a new Default-dispatcher scope.
        return when (this.kind) {
            0 -> {
                // Initialising with a null KeyStore loads the platform's default trusted CAs, and
                // the same trust managers feed both the SSL context and OkHttp.
                val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                trustManagerFactory.init(null as KeyStore?)
                val certs: Array<TrustManager> = trustManagerFactory.trustManagers
                val sslContext: SSLContext = SSLContext.getInstance("SSL").apply { init(null, certs, SecureRandom()) }

                val okHttp = OkHttpClient.Builder()
                val socketFactory: SSLSocketFactory? = sslContext.socketFactory
                // OkHttp takes the X509 manager paired with the socket factory; first throws
                // NoSuchElementException if the factory returned none.
                val trustManager = certs.first { it is X509TrustManager } as X509TrustManager
                if (socketFactory == null) {
                    throw NullPointerException("sslSocketFactory == null")
                }
                okHttp.sslSocketFactory(socketFactory, trustManager)

                // The connectivity check is added first, so when there is no network the request
                // fails before the logging interceptor runs.
                okHttp.addInterceptor(ConnectivityInterceptor())
                val logging = HttpLoggingInterceptor()
                // NONE keeps the logger in the chain but makes it write nothing.
                logging.level = HttpLoggingInterceptor.Level.NONE
                okHttp.addInterceptor(logging)

                val unit: TimeUnit? = TimeUnit.SECONDS
                if (unit == null) {
                    throw NullPointerException("unit == null")
                }
                // 10 seconds become 10000 ms, which passes both checks: it is above zero and no
                // more than 2147483647.
                val toMillis = unit.toMillis(10L)
                if (toMillis > 2147483647L) {
                    throw IllegalArgumentException("timeout too large.")
                }
                if (toMillis == 0L) {
                    throw IllegalArgumentException("timeout too small.")
                }
                // Only the connect timeout is set; read and write timeouts keep OkHttp's defaults.
                okHttp.connectTimeout(toMillis, TimeUnit.MILLISECONDS)
                okHttp.build()
            }
            1 -> AppPreferences(AppContextHolder.context)
            2 -> RepoImplV3(AppContextHolder.tvgApi, AppContextHolder.preferences)
            3 -> {
                val context = AppContextHolder.context
                val walMode = JournalMode.WRITE_AHEAD_LOGGING
                val systemService = context.getSystemService("activity")
                val manager: ActivityManager? = if (systemService is ActivityManager) systemService else null
                // low-RAM devices fall back to TRUNCATE instead of write-ahead logging
                val journalMode = if (manager != null && !manager.isLowRamDevice) walMode else JournalMode.TRUNCATE
                // The impl class name is the canonical name without the package prefix, with dots
                // turned into underscores and _Impl added. DB gives DB_Impl, and Outer.DB would
                // give Outer_DB_Impl.
                // WAL is enabled only when the journal mode resolved to write-ahead logging, not
                // TRUNCATE.
                Room.databaseBuilder(context, DB::class.java, "tvg_db").setJournalMode(journalMode).build()
            }
            4 -> AppContextHolder.db.messageDao()
            5 -> AppContextHolder.db.notificationDao()
            6 -> Settings.Secure.getString(AppContextHolder.context.contentResolver, "android_id")
            7 -> GsonConverterFactory.create(Gson())
            // Kinds 8, 9 and 11 pass a name and a default base URL to serviceUrl and build a
            // Retrofit service from the result; 8 and 9 create the same ApiV1 interface for two
            // billing hosts.
            8 -> AppContextHolder.retrofitBuilder(AppContextHolder.serviceUrl("billing1", "https://billing1.iptv-provider.example/api/box2/")).build().create(ApiV1::class.java)
            9 -> AppContextHolder.retrofitBuilder(AppContextHolder.serviceUrl("billing2", "https://billing2.iptv-provider.example/api/box2/")).build().create(ApiV1::class.java)
            10 -> {
                AppContextHolder.retrofitBuilder("http://new-backend.iptv-provider.example/api/box3/").build().create(ApiV2::class.java)
                null
            }
            11 -> AppContextHolder.retrofitBuilder(AppContextHolder.serviceUrl("management", "https://management.iptv-provider.example/api/box2/")).build().create(TvgApi::class.java)
            12 -> {
                AppContextHolder.retrofitBuilder("https://new-backend-2.iptv-provider.example/api/box2/").build().create(ApiV2::class.java)
                null
            }
            13 -> AppVmHolder.obtainViewModel()
            14 -> WeatherFragment()
            15 -> AppsFragment()
            16 -> MenuFragmentTV()
            17 -> MenuFragment()
            18 -> ProfileFragment()
            19 -> NotificationsFragment()
            20 -> NewsFragment()
            21 -> SettingsFragment()
            22 -> RecyclerView.RecycledViewPool()
            23 -> {
                // Because of the SupervisorJob, one failing child coroutine does not cancel its
                // siblings or the scope.
                val job = SupervisorJob()
                CoroutineScope(job + Dispatchers.IO)
            }
            24 -> Unit
            25 -> Unit
            28 -> object : RecyclerView.ItemDecoration() {}
            else -> CoroutineScope(
                SupervisorJob() +
                Dispatchers.Default)
        }
    }

}
