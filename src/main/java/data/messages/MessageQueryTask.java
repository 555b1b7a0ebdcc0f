/*
 * Runs a prepared Room query against the DAO's database and turns the cursor into a result whose
 * shape depends on the mode. Modes 0 and 2 map every row into a list of Message, and mode 1 reads
 * one integer from the first column. The DAO uses modes 0 and 1 as Flow sources, which may run the
 * task repeatedly, and mode 2 for a single blocking read.
 */
package data.messages;

import android.database.Cursor;

import data.model.Message;

import ge.tvg.data.db.DB;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;
import schema.Cursors;
import schema.Queries;

public final class MessageQueryTask implements Callable {
    /**
     * Mode 2 releases its query at the end of call; modes 0 and 1 keep it acquired across calls.
     */
    public final int mode;
    public final MessageDao dao;
    public final RoomSQLiteQuery statement;

    public MessageQueryTask(MessageDao messageDao, RoomSQLiteQuery boundQuery, int queryMode) {
        this.mode = queryMode;
        this.dao = messageDao;
        this.statement = boundQuery;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.mode) {
            case 0:
                Cursor cursor = Queries.query((DB) this.dao.database, this.statement);
                try {
                    // Columns are looked up by name on each call, so the mapping does not depend
                    // on the column order of SELECT *.
                    int idColumn = Cursors.columnIndex(cursor, "id");
                    int titleColumn = Cursors.columnIndex(cursor, "title");
                    int textColumn = Cursors.columnIndex(cursor, "text");
                    int createDateColumn = Cursors.columnIndex(cursor, "createDate");
                    int seenColumn = Cursors.columnIndex(cursor, "seen");
                    int expirationDateColumn = Cursors.columnIndex(cursor, "expirationDate");
                    // Presized to the row count; an empty table yields an empty list, not null.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Constructor arguments follow the order id, title, text, createDate,
                        // seen, expirationDate. NULL text columns become null, and any nonzero
                        // seen value becomes true.
                        arrayList.add(new Message(cursor.getLong(idColumn), cursor.isNull(titleColumn) ? null : cursor.getString(titleColumn), cursor.isNull(textColumn) ? null : cursor.getString(textColumn), cursor.getLong(createDateColumn), cursor.getInt(seenColumn) != 0, cursor.getLong(expirationDateColumn)));
                    }
                    return arrayList;
                } finally {
                    // The cursor is closed even when mapping throws; the query stays acquired for
                    // the next run.
                    cursor.close();
                }
            case 1:
                Cursor cursor2 = Queries.query((DB) this.dao.database, this.statement);
                try {
                    // Null is returned when there is no row or the first column is NULL. For
                    // example, with 4 unseen rows the result is Integer 4.
                    if (cursor2.moveToFirst() && !cursor2.isNull(0)) {
                        return Integer.valueOf(cursor2.getInt(0));
                    }
                    return null;
                } finally {
                    cursor2.close();
                }
            default:
                Cursor cursor3 = Queries.query((DB) this.dao.database, this.statement);
                try {
                    int idColumn2 = Cursors.columnIndex(cursor3, "id");
                    int titleColumn2 = Cursors.columnIndex(cursor3, "title");
                    int textColumn2 = Cursors.columnIndex(cursor3, "text");
                    int createDateColumn2 = Cursors.columnIndex(cursor3, "createDate");
                    int seenColumn2 = Cursors.columnIndex(cursor3, "seen");
                    int expirationDateColumn2 = Cursors.columnIndex(cursor3, "expirationDate");
                    ArrayList arrayList2 = new ArrayList(cursor3.getCount());
                    while (cursor3.moveToNext()) {
                        arrayList2.add(new Message(cursor3.getLong(idColumn2), cursor3.isNull(titleColumn2) ? null : cursor3.getString(titleColumn2), cursor3.isNull(textColumn2) ? null : cursor3.getString(textColumn2), cursor3.getLong(createDateColumn2), cursor3.getInt(seenColumn2) != 0, cursor3.getLong(expirationDateColumn2)));
                    }
                    return arrayList2;
                } finally {
                    cursor3.close();
                    this.statement.release();
                }
        }
    }

    // the first two modes release their query only when the task is collected
    @Override
    public void finalize() throws Throwable {
        switch (this.mode) {
            case 0:
                this.statement.release();
                break;
            case 1:
                this.statement.release();
                break;
            default:
                super.finalize();
                break;
        }
    }
}
