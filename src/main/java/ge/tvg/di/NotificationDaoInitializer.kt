/*
 * Fetches the NotificationDao from the Room database that AppContextHolder exposes as db.
 */
package ge.tvg.di

import app.di.AppContextHolder

import data.messages.NotificationDao

private object NotificationDaoInitializer : () -> NotificationDao {
    override fun invoke(): NotificationDao = with(AppContextHolder) {
        db.notificationDao()
    }
}
