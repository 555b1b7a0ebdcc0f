/*
 * Deletes the rows whose expirationDate is earlier than a given value from either the messages or
 * the notifications table, chosen by the type code. The owner's shared compiled statement is
 * acquired, bound, run inside a transaction on the owner's database and then released. call runs
 * synchronously on the caller's thread and returns Unit.INSTANCE.
 */
package data.messages;

import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

public final class ExpiredDeleteTask implements Callable {
    /**
     * 0 means the owner is a MessageDao; any other value means a NotificationDao, so a mismatched
     * owner fails with ClassCastException in call.
     */
    public final int type;
    public final Object owner;
    /**
     * Bound to the single placeholder of the delete statement. The comparison is strict, so a row
     * whose expirationDate equals this value stays.
     */
    public final long expirationDate;

    public ExpiredDeleteTask(Object ownerDao, long expiredBefore, int ownerType) {
        this.type = ownerType;
        this.owner = ownerDao;
        this.expirationDate = expiredBefore;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.type) {
            case 0: {
                MessageDao messageDao = (MessageDao) this.owner;
                SharedSQLiteStatement sharedStatement = messageDao.deleteExpiredStatement;
                RoomDatabase database = messageDao.database;
                // The statement is bound before the transaction begins. The outer finally always
                // releases it, even when execution throws.
                SupportSQLiteStatement statement = sharedStatement.acquire();
                statement.bindLong(1, this.expirationDate);
                try {
                    // run the statement inside a transaction
                    database.beginTransaction();
                    try {
                        // The affected row count is discarded; zero matching rows is not an error.
                        statement.executeUpdateDelete();
                        // setTransactionSuccessful is reached only when execute returns normally;
                        // endTransaction runs either way.
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    sharedStatement.release(statement);
                }
                return Unit.INSTANCE;
            }
            // Same steps as case 0, but on the notification DAO's statement and database.
            default: {
                NotificationDao notificationDao = (NotificationDao) this.owner;
                SharedSQLiteStatement sharedStatement2 = notificationDao.deleteExpiredStatement;
                RoomDatabase database2 = notificationDao.database;
                SupportSQLiteStatement statement2 = sharedStatement2.acquire();
                statement2.bindLong(1, this.expirationDate);
                try {
                    // run the statement inside a transaction
                    database2.beginTransaction();
                    try {
                        statement2.executeUpdateDelete();
                        database2.setTransactionSuccessful();
                    } finally {
                        database2.endTransaction();
                    }
                } finally {
                    sharedStatement2.release(statement2);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
