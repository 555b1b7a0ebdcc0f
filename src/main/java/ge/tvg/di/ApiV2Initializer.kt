package ge.tvg.di

import checks.Checks
import remote.ApiV2

// The created service is only passed on for verification; the initializer yields null.
private object ApiV2Initializer : () -> ApiV2? {
    override fun invoke(): ApiV2? {
        Checks.verify(
            AppContext
                .apiBuilder("http://new-backend.service.example/api/box3/")
                .build()
                .create(ApiV2::class.java)
        )
        return null
    }
}
