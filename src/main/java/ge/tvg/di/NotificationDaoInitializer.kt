package ge.tvg.di

import ge.tvg.data.db.NotificationDao

private object NotificationDaoInitializer : () -> NotificationDao {
    override fun invoke(): NotificationDao = with(AppContext) {
        db.notificationDao()
    }
}
