package data.messages;

import java.util.concurrent.Callable;

import persistence.Database;

import runtime.KotlinUnit;

import sqlite.Statement;

/**
 * Sets seen for one message by id. The constructor always sets seen to true.
 */
public final class SetSeenTask implements Callable {
    public final MessageDao dao;
    public final boolean seen;
    public final long id;

    public SetSeenTask(MessageDao messageDao, long j) {
        this.dao = messageDao;
        this.seen = true;
        this.id = j;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        MessageDao messageDao = this.dao;
        androidx.room.b_2 sharedStatement = messageDao.setSeenStatement;
        Database database = messageDao.database;
        Statement statement = sharedStatement.a();
        boolean z = this.seen;
        // Parameter 1 is seen as 1 or 0 and parameter 2 is the id, matching "UPDATE messages SET
        // seen = ? WHERE id = ?".
        statement.bindLong(1, z ? 1L : 0L);
        statement.bindLong(2, this.id);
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
                // S runs only when execute returns normally.
                database.openHelper().writableDatabase().S();
            } finally {
                database.endTransaction();
            }
        } finally {
            sharedStatement.d(statement);
        }
        return KotlinUnit.INSTANCE;
    }
}
