/*
 * Creates a TvgApi Retrofit service on a fixed base URL; every invoke builds a fresh Retrofit and
 * service proxy.
 */
package ge.tvg.di

import app.di.AppContextHolder

import app.api.TvgApi

private object ApiV3Initializer : () -> TvgApi {
    override fun invoke(): TvgApi = AppContextHolder
        .retrofitBuilder("https://management.service.example/api/box2/")
        .build()
        .create(TvgApi::class.java)
}
