package ge.tvg.di

import checks.Checks
import remote.ApiV2

// The created service is only passed on for verification; the initializer yields null.
private object ApiV2BackupInitializer : () -> ApiV2? {
    override fun invoke(): ApiV2? {
        Checks.verify(
            AppContext
                .apiBuilder("https://new-backend-2.service.example/api/box2/")
                .build()
                .create(ApiV2::class.java)
        )
        return null
    }
}
