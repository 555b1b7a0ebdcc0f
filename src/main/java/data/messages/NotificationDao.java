/*
 * Data access for the notifications table. It inserts through the shared insertion adapter with
 * kind 1, deletes expired rows through ExpiredDeleteTask, and offers a blocking read that maps
 * every row to a Notification. All methods run synchronously on the caller's thread.
 */
package data.messages;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import data.model.Notification;

import ge.tvg.data.db.DB;

import java.util.ArrayList;
import java.util.List;

public final class NotificationDao {
    public final RoomDatabase database;
    public final MessageInsertionAdapter insertAdapter;
    public final MessageUpdateStatement deleteExpiredStatement;

    public NotificationDao(DB appDatabase) {
        this.database = appDatabase;
        this.insertAdapter = new MessageInsertionAdapter(appDatabase, 1);
        // Kind 3 is the notifications expiry delete, which ExpiredDeleteTask reads through this
        // field.
        this.deleteExpiredStatement = new MessageUpdateStatement(appDatabase, 3);
        new MessageUpdateStatement(appDatabase, 4);
        new MessageUpdateStatement(appDatabase, 5);
    }

    /** Stores the notification, replacing a stored one with the same id. */
    public final void insert(Notification notification) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertAdapter.insert(notification);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** Deletes the notifications whose expirationDate lies before now. */
    public final void deleteExpired(long now) {
        new ExpiredDeleteTask(this, now, 1).call();
    }

    public final List<Notification> getAll() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM notifications", 0);
        // false means the query is not run inside a transaction, and null passes no cancellation
        // signal.
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Each lookup throws if the cursor lacks the named column, so a table missing one of
            // these columns fails here rather than while rows are read.
            int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int title = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int text = CursorUtil.getColumnIndexOrThrow(cursor, "text");
            int createDate = CursorUtil.getColumnIndexOrThrow(cursor, "createDate");
            int seen = CursorUtil.getColumnIndexOrThrow(cursor, "seen");
            int expirationDate = CursorUtil.getColumnIndexOrThrow(cursor, "expirationDate");
            List<Notification> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // seen is true for any nonzero stored value.
                list.add(new Notification(cursor.getLong(id), cursor.getString(title), cursor.getString(text),
                        cursor.getLong(createDate), cursor.getInt(seen) != 0, cursor.getLong(expirationDate)));
            }
            return list;
        } finally {
            cursor.close();
            // The query goes back to Room's pool after the cursor closes, whether the method
            // returns normally or throws.
            query.release();
        }
    }
}
