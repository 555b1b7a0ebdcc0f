package ge.tvg.di

import app.di.AppContextHolder

import remote.ApiV2

// The created service is discarded; the initializer yields null.
private object ApiV2BackupInitializer : () -> ApiV2? {
    override fun invoke(): ApiV2? {
        AppContextHolder
            .retrofitBuilder("https://new-backend-2.service.example/api/box2/")
            .build()
            .create(ApiV2::class.java)
        return null
    }
}
