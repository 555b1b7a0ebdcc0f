package ge.tvg.di

import ge.tvg.data.db.MessageDao

private object MessageDaoInitializer : () -> MessageDao {
    override fun invoke(): MessageDao = with(AppContext) {
        db.messageDao()
    }
}
