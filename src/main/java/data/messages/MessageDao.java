/*
 * Data access for the messages table. Writes go through a Room insertion adapter or shared
 * statements inside transactions, and reads go through MessageQueryTask. The blocking methods run
 * on the caller's thread, while the observe methods return Flows that Room re-runs whenever the
 * messages table is invalidated.
 */
package data.messages;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import data.model.Message;

import ge.tvg.data.db.DB;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

public final class MessageDao {
    public final RoomDatabase database;
    public final MessageInsertionAdapter insertAdapter;
    public final MessageUpdateStatement deleteExpiredStatement;
    public final MessageUpdateStatement setSeenStatement;

    /**
     * Statement kind 0 is the expiry delete and kind 2 the seen update; insertion adapter kind 0
     * targets the messages table.
     */
    public MessageDao(DB appDatabase) {
        this.database = appDatabase;
        this.insertAdapter = new MessageInsertionAdapter(appDatabase, 0);
        this.deleteExpiredStatement = new MessageUpdateStatement(appDatabase, 0);
        new MessageUpdateStatement(appDatabase, 1);
        this.setSeenStatement = new MessageUpdateStatement(appDatabase, 2);
    }

    /** Stores the message, replacing a stored one with the same id. */
    public final void insert(Message message) {
        // Room throws here if the current thread is inside a suspending transaction, because this
        // is a blocking write.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertAdapter.insert(message);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** Deletes the messages whose expirationDate lies before now. */
    public final void deleteExpired(long now) {
        new ExpiredDeleteTask(this, now, 0).call();
    }

    /** Marks one message as seen. */
    public final void setSeen(long id) {
        new SetSeenTask(this, id).call();
    }

    @SuppressWarnings("unchecked")
    public final List<Message> getAll() {
        // Mode 2 maps the rows and releases the acquired query in its finally block.
        return (List<Message>) new MessageQueryTask(this, RoomSQLiteQuery.acquire("SELECT * FROM messages", 0), 2).call();
    }

    /** Every stored message, again whenever the table changes. */
    @SuppressWarnings("unchecked")
    public final Flow<List<Message>> observeAll() {
        // false means the query is not wrapped in a transaction; each emission is a fresh list
        // built by mode 0.
        return CoroutinesRoom.createFlow(database, false, new String[]{"messages"},
                new MessageQueryTask(this, RoomSQLiteQuery.acquire("SELECT * FROM messages", 0), 0));
    }

    /** The number of unseen messages, again whenever the table changes. */
    @SuppressWarnings("unchecked")
    public final Flow<Integer> observeUnreadCount() {
        return CoroutinesRoom.createFlow(database, false, new String[]{"messages"},
                new MessageQueryTask(this, RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM messages WHERE seen = 0", 0), 1));
    }
}
