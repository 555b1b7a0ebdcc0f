package data.messages;

import java.util.concurrent.Callable;

import persistence.Database;

import runtime.KotlinUnit;

import sqlite.Statement;

/**
 * Deletes rows whose expirationDate is below the given value. Type 0 expects a MessageDao owner
 * and any other type a NotificationDao; a mismatch makes the cast throw.
 */
public final class ExpiredDeleteTask implements Callable {
    public final int type;
    public final Object owner;
    public final long expirationDate;

    public ExpiredDeleteTask(Object obj, long j, int i) {
        this.type = i;
        this.owner = obj;
        this.expirationDate = j;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.type) {
            case 0: {
                MessageDao messageDao = (MessageDao) this.owner;
                androidx.room.b_2 sharedStatement = messageDao.deleteExpiredStatement;
                Database database = messageDao.database;
                // The statement is bound before the transaction begins. The outer finally always
                // passes it to d, even when execution throws.
                Statement statement = sharedStatement.a();
                statement.bindLong(1, this.expirationDate);
                try {
                    database.checkThread();
                    database.checkThread();
                    // run the statement inside a transaction
                    androidx.sqlite.db.framework.b_2 writableDatabase = database.openHelper().writableDatabase();
                    database.tracker.sync(writableDatabase);
                    if (writableDatabase.y()) {
                        writableDatabase.d();
                    } else {
                        writableDatabase.a();
                    }
                    try {
                        statement.execute();
                        // S is reached only when execute returns normally; endTransaction runs
                        // either way.
                        database.openHelper().writableDatabase().S();
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    sharedStatement.d(statement);
                }
                // The Callable has no meaningful result.
                return KotlinUnit.INSTANCE;
            }
            default: {
                NotificationDao notificationDao = (NotificationDao) this.owner;
                androidx.room.b_2 sharedStatement2 = notificationDao.deleteExpiredStatement;
                Database database2 = notificationDao.database;
                Statement statement2 = sharedStatement2.a();
                statement2.bindLong(1, this.expirationDate);
                try {
                    database2.checkThread();
                    database2.checkThread();
                    androidx.sqlite.db.framework.b_2 writableDatabase2 = database2.openHelper().writableDatabase();
                    database2.tracker.sync(writableDatabase2);
                    if (writableDatabase2.y()) {
                        writableDatabase2.d();
                    } else {
                        writableDatabase2.a();
                    }
                    try {
                        statement2.execute();
                        database2.openHelper().writableDatabase().S();
                    } finally {
                        database2.endTransaction();
                    }
                } finally {
                    sharedStatement2.d(statement2);
                }
                return KotlinUnit.INSTANCE;
            }
        }
    }
}
