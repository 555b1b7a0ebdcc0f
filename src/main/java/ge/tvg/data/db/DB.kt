/*
 * Room database storing Message and Notification rows, handing out one DAO per entity for reading
 * and writing them.
 */
package ge.tvg.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import data.messages.MessageDao
import data.messages.NotificationDao
import data.model.Message
import data.model.Notification

/**
 * Changing either entity's columns requires raising this version, or Room throws when it opens an
 * existing database.
 */
@Database(entities = [Message::class, Notification::class], version = 3, exportSchema = false)
abstract class DB : RoomDatabase() {
    abstract fun messageDao(): MessageDao
    abstract fun notificationDao(): NotificationDao
}
