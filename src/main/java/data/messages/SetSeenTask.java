/*
 * Marks one message as seen by running the DAO's shared seen update for a given id inside a
 * transaction, then releases the statement. call runs synchronously and returns Unit.INSTANCE.
 */
package data.messages;

import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

public final class SetSeenTask implements Callable {
    public final MessageDao dao;
    public final boolean seen;
    public final long id;

    public SetSeenTask(MessageDao messageDao, long messageId) {
        this.dao = messageDao;
        // Always true here; this constructor offers no way to mark a message unseen.
        this.seen = true;
        this.id = messageId;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        MessageDao messageDao = this.dao;
        SharedSQLiteStatement sharedStatement = messageDao.setSeenStatement;
        RoomDatabase database = messageDao.database;
        SupportSQLiteStatement statement = sharedStatement.acquire();
        // Placeholder 1 takes the seen flag as 1 or 0 and placeholder 2 the id, matching the SET
        // and WHERE order of the update. An id with no row updates nothing.
        statement.bindLong(1, this.seen ? 1L : 0L);
        statement.bindLong(2, this.id);
        try {
            // run the statement inside a transaction
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                // setTransactionSuccessful runs only when execute returns normally.
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            sharedStatement.release(statement);
        }
        return Unit.INSTANCE;
    }
}
