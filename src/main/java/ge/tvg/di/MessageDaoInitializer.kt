/*
 * Fetches the MessageDao from the database that AppContextHolder exposes as db.
 */
package ge.tvg.di

import app.di.AppContextHolder

import data.messages.MessageDao

private object MessageDaoInitializer : () -> MessageDao {
    override fun invoke(): MessageDao = with(AppContextHolder) {
        db.messageDao()
    }
}
