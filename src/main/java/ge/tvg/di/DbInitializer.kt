package ge.tvg.di

import androidx.room.Room

import ge.tvg.data.db.DB

private object DbInitializer : () -> DB {
    override fun invoke(): DB = with(AppContext) {
        Room
            .databaseBuilder(context, DB::class.java, "app_db")
            .b()
            .build()
    }
}
