/*
 * Creates an ApiV1 Retrofit service on a fixed base URL through AppContextHolder's
 * retrofitBuilder, building a new Retrofit each call.
 */
package ge.tvg.di

import app.di.AppContextHolder

import ge.tvg.data.api.ApiV1

private object ApiV1BackupInitializer : () -> ApiV1 {
    override fun invoke(): ApiV1 = AppContextHolder
        .retrofitBuilder("https://billing2.service.example/api/box2/")
        .build()
        .create(ApiV1::class.java)
}
