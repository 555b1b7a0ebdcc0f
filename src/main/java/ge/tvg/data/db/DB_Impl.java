/*
 * Room database for two tables, messages and notifications. createOpenHelper wires a
 * RoomOpenHelper into the configured SQLite factory, onOpenDatabase keeps the opened connection
 * and starts invalidation tracking over both tables, and each DAO is built once on first request
 * and then reused. No type converters, auto migrations or migration specs are declared.
 */
package ge.tvg.data.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import data.messages.MessageDatabaseValidator;
import data.messages.MessageDao;
import data.messages.NotificationDao;

public final class DB_Impl extends DB {
    public volatile MessageDao _messageDao;
    public volatile NotificationDao _notificationDao;

    @Override
    protected final InvalidationTracker createInvalidationTracker() {
        final HashMap shadowTables = new HashMap(0);
        final HashMap viewTables = new HashMap(0);

        return new InvalidationTracker(this, shadowTables, viewTables, "messages", "notifications");
    }

    @Override
    public final void clearAllTables() {
        // Throws on the main thread unless the database allows main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `messages`");
            db.execSQL("DELETE FROM `notifications`");
            super.setTransactionSuccessful();
        } finally {
            // Runs even if a delete fails, rolling both deletes back unless the transaction was
            // marked successful.
            super.endTransaction();
            // Checkpoints the write-ahead log so the deletes reach the main database file before
            // it is compacted.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction
            // is still open.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Called by the open helper once the file is open: keeps the connection and starts the
     * invalidation tracker that the observed queries rely on.
     */
    public final void onOpenDatabase(final SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
    }

    @Override
    protected final Map getRequiredTypeConverters() {
        final HashMap converters = new HashMap();

        converters.put(MessageDao.class, Collections.emptyList());
        converters.put(NotificationDao.class, Collections.emptyList());

        return converters;
    }

    @Override
    protected final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {

        MessageDatabaseValidator validator = new MessageDatabaseValidator(this);

        // The string is the identity hash RoomOpenHelper compares with the one stored in the file;
        // the validator is its delegate.
        final RoomOpenHelper openHelper = new RoomOpenHelper(configuration, validator, "messages-notifications-v3");

        final Context context = configuration.context;

        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context)
                .name(configuration.name).callback(openHelper).build());
    }

    @Override
    public final List getAutoMigrations(final Map autoMigrationSpecs) {
        return new ArrayList();
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final MessageDao messageDao() {
        // Fast path without locking; the volatile field makes a DAO set by another thread visible
        // here.
        if (_messageDao != null) {
            return _messageDao;
        }
        synchronized (this) {
            // Checked again under the lock so two threads racing past the fast path build only one
            // DAO.
            if (_messageDao == null) {

                _messageDao = new MessageDao(this);
            }
            return _messageDao;
        }
    }

    @Override
    public final NotificationDao notificationDao() {
        if (this._notificationDao != null) {
            return this._notificationDao;
        }
        synchronized (this) {
            if (this._notificationDao == null) {
                this._notificationDao = new NotificationDao(this);
            }
            return this._notificationDao;
        }
    }

}
