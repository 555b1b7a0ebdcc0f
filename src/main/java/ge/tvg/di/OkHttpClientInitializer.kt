package ge.tvg.di

import interceptors.HttpInterceptor

import java.security.SecureRandom
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

import okhttp3.OkHttpClient

private object OkHttpClientInitializer: () -> OkHttpClient {
    override fun invoke(): OkHttpClient {
        val defaultTrustManager = AppTrustManager()
        val trustAllCerts: Array<TrustManager> = arrayOf(defaultTrustManager)

        val sslContextFactory = SSLContext.getInstance("SSL")
        sslContextFactory.init(null, trustAllCerts, SecureRandom())

        return OkHttpClient.Builder().apply {
            sslSocketFactory(sslContextFactory.socketFactory, trustAllCerts[0] as X509TrustManager)
            a(ApiInterceptor())
            a(HttpInterceptor().apply { configure() })
            d(TimeUnit.SECONDS)
        }.build()
    }
}
