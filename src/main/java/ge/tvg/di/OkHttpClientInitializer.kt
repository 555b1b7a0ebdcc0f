/*
 * Builds an OkHttpClient whose TLS trusts the platform's default certificate store, with
 * ConnectivityInterceptor, a silent logging interceptor and a ten-second connect timeout. The
 * default trust managers are created first and passed to an SSLContext. OkHttp then receives the
 * first of those managers together with the context's socket factory, so both use the same trust
 * decisions.
 */
package ge.tvg.di

import app.di.AppContextHolder

import app.di.ConnectivityInterceptor

import java.security.KeyStore

import java.security.SecureRandom
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

private object OkHttpClientInitializer: () -> OkHttpClient {
    override fun invoke(): OkHttpClient {
        // The platform's trust store, as in ServiceProvider kind 0.
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(null as KeyStore?) }
        val platformTrustManagers: Array<TrustManager> = factory.trustManagers

        // Passing null key managers to init means the client presents no certificate of its own.
        val sslContext = SSLContext.getInstance("SSL")
        sslContext.init(null, platformTrustManagers, SecureRandom())

        return OkHttpClient.Builder().apply {
            // Assumes the first default trust manager is an X509TrustManager; any other type makes
            // this cast throw ClassCastException.
            sslSocketFactory(sslContext.socketFactory, platformTrustManagers[0] as X509TrustManager)
            addInterceptor(ConnectivityInterceptor())
            // Level NONE logs nothing, so this interceptor produces no output until its level is
            // raised.
            addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE })
            connectTimeout(10, TimeUnit.SECONDS)
        }.build()
    }
}
