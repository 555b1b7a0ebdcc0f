/*
 * Builds the Room database app_db from AppContextHolder's context; a schema change without a
 * migration drops and recreates its tables.
 */
package ge.tvg.di

import app.di.AppContextHolder

import androidx.room.Room

import ge.tvg.data.db.DB

private object DbInitializer : () -> DB {
    override fun invoke(): DB = with(AppContextHolder) {
        Room
            .databaseBuilder(context, DB::class.java, "app_db")
            .fallbackToDestructiveMigration()
            .build()
    }
}
