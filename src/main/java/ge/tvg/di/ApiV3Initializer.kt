package ge.tvg.di

import remote.ApiV3

private object ApiV3Initializer : () -> ApiV3 {
    override fun invoke(): ApiV3 = AppContext
        .apiBuilder("https://management.service.example/api/box2/")
        .build()
        .create(ApiV3::class.java)
}
