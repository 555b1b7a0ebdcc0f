package app.di

import A0.y_2
import G5.s_2
import G5.x_2
import L5.l_2
import P5.A_2
import P5.B_2
import T1.k_2
import X5.j_2
import adapter.ItemAdapter
import android.app.ActivityManager
import android.provider.Settings
import androidx.room.RoomDatabase.JournalMode
import api.BackendApi
import app.api.TvgApi
import com.google.gson.Gson
import ge.tvg.data.api.ApiV1
import ge.tvg.data.db.DB
import ge.tvg.data.repo.RepoImplV3
import ge.tvg.presentation.main.AppVM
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
import java.util.BitSet
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.logging.HttpLoggingInterceptor
import pin.PinCodeAdapter
import pin.PinCodeCallback
import app.prefs.AppPreferences
import v1.Q_2
import v1.U_2
import w1.p
import w1.u_2
import w1.w_2

public class ServiceProvider : v5.a_2 {

    // selects which provider body g() runs
    @JvmField
    public val kind: Int

    public constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * Builds a fresh object for the given kind. Kinds 10 and 12 return null.
     */
    public override fun g(): Any? {
        return when (this.kind) {
            0 -> {
                val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                // A null KeyStore makes the factory use the platform's default trust store.
                trustManagerFactory.init(null as KeyStore?)
                val certs: Array<TrustManager> = trustManagerFactory.trustManagers
                val sslContext: SSLContext = SSLContext.getInstance("SSL").apply { init(null, certs, SecureRandom()) }

                val okHttp = A_2()
                val socketFactory: SSLSocketFactory? = sslContext.socketFactory
                // Takes the first X509TrustManager. first throws NoSuchElementException if there
                // is none.
                val trustManager = certs.first { it is X509TrustManager } as X509TrustManager
                if (socketFactory == null) {
                    throw NullPointerException("sslSocketFactory == null")
                }
                okHttp.k = socketFactory
                okHttp.l = j_2.a.c(trustManager)

                // Interceptors are called in list order, so the connectivity check runs before
                // logging.
                okHttp.d.add(ConnectivityInterceptor())
                val logging = a6.a_2()
                // NONE: the logging interceptor records nothing.
                logging.a = HttpLoggingInterceptor.Level.NONE
                okHttp.d.add(logging)

                val unit: TimeUnit? = TimeUnit.SECONDS
                if (unit == null) {
                    throw NullPointerException("unit == null")
                }
                // 10 s is 10,000 ms. The value must fit in an Int and must not be zero.
                val toMillis = unit.toMillis(10L)
                if (toMillis > 2147483647L) {
                    throw IllegalArgumentException("timeout too large.")
                }
                if (toMillis == 0L) {
                    throw IllegalArgumentException("timeout too small.")
                }
                okHttp.v = toMillis.toInt()
                B_2(okHttp)
            }
            1 -> AppPreferences(AppContextHolder.context())
            2 -> RepoImplV3(AppContextHolder.tvgApi.value as TvgApi, AppContextHolder.preferences())
            3 -> {
                val context = AppContextHolder.context()
                // Tests the fixed name literal, which is not empty.
                if (kotlin.text.b_2.j("tvg_db")) {
                    throw IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder")
                }
                val callbacks = ArrayList<Any?>()
                val typeConverters = ArrayList<Any?>()
                val autoMigrationSpecs = ArrayList<Any?>()
                val migrations = k_2()
                val versionSet = LinkedHashSet<Any?>()
                val openHelperFactory = A3.e_2(2)
                val walMode = JournalMode.WRITE_AHEAD_LOGGING
                val systemService = context.getSystemService("activity")
                val manager: ActivityManager? = if (systemService is ActivityManager) systemService else null
                // low-RAM devices fall back to TRUNCATE instead of write-ahead logging
                val journalMode = if (manager != null && !manager.isLowRamDevice) walMode else JournalMode.TRUNCATE
                val config = w1.d(context, openHelperFactory, migrations, callbacks, journalMode, versionSet,
                        typeConverters, autoMigrationSpecs)

                // The impl class name is the canonical name without the package prefix, with dots
                // turned into underscores and _Impl added. DB gives DB_Impl, and Outer.DB would
                // give Outer_DB_Impl.
                val name = DB::class.java.getPackage()!!.name
                var canonicalName = DB::class.java.canonicalName!!
                if (name.length != 0) {
                    canonicalName = canonicalName.substring(name.length + 1)
                }
                val implName = canonicalName.replace('.', '_') + "_Impl"
                // the generated implementation is looked up by name
                val instance: Any = try {
                    // The class is loaded and initialized through DB's own class loader.
                    val implClass = Class.forName(if (name.length == 0) implName else "$name.$implName", true,
                            DB::class.java.classLoader)
                    implClass.getDeclaredConstructor().newInstance()
                } catch (e: ClassNotFoundException) {
                    throw RuntimeException("Cannot find implementation for " + DB::class.java.canonicalName + ". " + implName
                            + " does not exist")
                } catch (e: IllegalAccessException) {
                    throw RuntimeException("Cannot access the constructor " + DB::class.java.canonicalName)
                } catch (e: InstantiationException) {
                    throw RuntimeException("Failed to create an instance of " + DB::class.java.canonicalName)
                }

                val database = instance as p
                database.d = database.c(config)

                val usedSpecs = BitSet()
                val specMap = database.h
                val specs = config.l
                // Each required spec is paired with the last configured spec assignable to it,
                // found by scanning from the end. If none matches, it throws.
                for (element in database.f()) {
                    val specClass = element as Class<*>
                    var index = specs.size - 1
                    while (index >= 0) {
                        if (specClass.isAssignableFrom(specs[index]!!.javaClass)) {
                            usedSpecs.set(index)
                            break
                        }
                        index--
                    }
                    if (index < 0) {
                        throw IllegalArgumentException("A required auto migration spec (" + specClass.canonicalName
                                + ") is missing in the database configuration.")
                    }
                    specMap[specClass] = specs[index]
                }
                // Every configured spec must have been claimed by some required spec, or it
                // throws.
                for (index in specs.size - 1 downTo 0) {
                    if (!usedSpecs.get(index)) {
                        throw IllegalArgumentException("Unexpected auto migration specs found. Annotate AutoMigrationSpec implementation with @ProvidedAutoMigrationSpec annotation or remove this spec from the builder.")
                    }
                }
                val autoMigrations = database.d(specMap).iterator()
                if (autoMigrations.hasNext()) {
                    y_2.v(autoMigrations.next())
                    throw NullPointerException()
                }

                p.k(u_2::class.java, database.e()) as u_2
                p.k(w1.a_2::class.java, database.e()) as w1.a_2
                // WAL is enabled only when the journal mode resolved to write-ahead logging, not
                // TRUNCATE.
                database.e().setWriteAheadLoggingEnabled(config.f == walMode)
                database.g = config.e
                database.b = config.g
                database.c = w_2()
                database.f = false

                val usedConverters = BitSet()
                val converters = config.k
                // Converters follow the same rule as the migration specs: each one required is
                // matched from the end, and each one configured must be used.
                for (entry in database.g().entries) {
                    val key = entry.key as Class<*>
                    for (element in entry.value as List<*>) {
                        val converterClass = element as Class<*>
                        var index = converters.size - 1
                        while (index >= 0) {
                            if (converterClass.isAssignableFrom(converters[index]!!.javaClass)) {
                                usedConverters.set(index)
                                break
                            }
                            index--
                        }
                        if (index < 0) {
                            throw IllegalArgumentException("A required type converter (" + converterClass + ") for "
                                    + key.canonicalName + " is missing in the database configuration.")
                        }
                        database.l[converterClass] = converters[index]
                    }
                }
                for (index in converters.size - 1 downTo 0) {
                    if (!usedConverters.get(index)) {
                        throw IllegalArgumentException("Unexpected type converter " + converters[index]
                                + ". Annotate TypeConverter class with @ProvidedTypeConverter annotation or remove this converter from the builder.")
                    }
                }
                database as DB
            }
            // Both DAOs come from the shared database value, not from a new build.
            4 -> (AppContextHolder.database.value as DB).channelDao()
            5 -> (AppContextHolder.database.value as DB).favoriteDao()
            // Read from Settings.Secure, which returns null when the key is not set.
            6 -> Settings.Secure.getString(AppContextHolder.context().contentResolver, "android_id")
            7 -> i6.a_2(Gson())
            8 -> AppContextHolder.retrofitBuilder("https://billing1.iptv-provider.example/api/box2/").b().c(ApiV1::class.java)
            9 -> AppContextHolder.retrofitBuilder("https://billing2.iptv-provider.example/api/box2/").b().c(ApiV1::class.java)
            10 -> {
                y_2.v(AppContextHolder.retrofitBuilder("http://new-backend.iptv-provider.example/api/box3/").b().c(BackendApi::class.java))
                null
            }
            11 -> AppContextHolder.retrofitBuilder("https://management.iptv-provider.example/api/box2/").b().c(TvgApi::class.java)
            12 -> {
                y_2.v(AppContextHolder.retrofitBuilder("https://new-backend-2.iptv-provider.example/api/box2/").b().c(BackendApi::class.java))
                null
            }
            13 -> AppVM.instance()
            14 -> WeatherFragment()
            15 -> AppsFragment()
            16 -> MenuFragmentTV()
            17 -> MenuFragment()
            18 -> ProfileFragment()
            19 -> NotificationsFragment()
            20 -> NewsFragment()
            21 -> SettingsFragment()
            22 -> U_2()
            23 -> {
                val job = s_2.b()
                s_2.a(kotlin.coroutines.a_2.c(job, l_2.a.n))
            }
            24 -> Unit
            25 -> Unit
            26 -> {
                val callback = PinCodeCallback(0)
                val adapter = PinCodeAdapter(callback)
                // -1 lies below every valid index, so the adapter starts with no position
                // selected.
                adapter.selectedPosition = -1
                adapter
            }
            27 -> ItemAdapter()
            28 -> Q_2()
            else -> s_2.a(kotlin.coroutines.a_2.c(
                s_2.b(),
                x_2.b))
        }
    }

}
