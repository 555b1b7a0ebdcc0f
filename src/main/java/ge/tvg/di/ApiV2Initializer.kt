package ge.tvg.di

import app.di.AppContextHolder

import remote.ApiV2

// The created service is discarded; the initializer yields null.
private object ApiV2Initializer : () -> ApiV2? {
    override fun invoke(): ApiV2? {
        AppContextHolder
            .retrofitBuilder("http://new-backend.service.example/api/box3/")
            .build()
            .create(ApiV2::class.java)
        return null
    }
}
