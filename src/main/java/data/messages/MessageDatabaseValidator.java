/*
 * Room open-helper delegate for schema version 3, covering two tables of the same shape: messages
 * and notifications. It creates or drops both tables and hands open events to the database
 * implementation. On validation it compares each table's live layout with the expected one and
 * reports the first mismatch it finds.
 */
package data.messages;

import ge.tvg.data.db.DB_Impl;

import java.util.HashMap;
import java.util.HashSet;

import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class MessageDatabaseValidator extends Delegate {
    public final DB_Impl database;

    public MessageDatabaseValidator(DB_Impl databaseImpl) {
        // The schema version this delegate describes.
        super(3);
        this.database = databaseImpl;
    }

    @Override
    public final void createAllTables(SupportSQLiteDatabase db) {
        // Both tables have the same six columns, with id as the INTEGER primary key and every
        // column NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `text` TEXT NOT NULL, `createDate` INTEGER NOT NULL, `seen` INTEGER NOT NULL, `expirationDate` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `notifications` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `text` TEXT NOT NULL, `createDate` INTEGER NOT NULL, `seen` INTEGER NOT NULL, `expirationDate` INTEGER NOT NULL, PRIMARY KEY(`id`))");
    }

    @Override
    public final void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `messages`");
        db.execSQL("DROP TABLE IF EXISTS `notifications`");
    }

    @Override
    public final void onCreate(SupportSQLiteDatabase db) {
    }

    @Override
    public final void onOpen(SupportSQLiteDatabase db) {
        // Forwards the opened connection to the database implementation.
        database.onOpenDatabase(db);
    }

    @Override
    public final ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        HashMap map = new HashMap(6);
        // Column arguments are name, type, not-null, primary-key position (1 for id, 0 otherwise),
        // default value and origin. The two empty sets mean no foreign keys and no indices are
        // expected.
        map.put("id", new Column("id", "INTEGER", true, 1, null, 1));
        map.put("title", new Column("title", "TEXT", true, 0, null, 1));
        map.put("text", new Column("text", "TEXT", true, 0, null, 1));
        map.put("createDate", new Column("createDate", "INTEGER", true, 0, null, 1));
        map.put("seen", new Column("seen", "INTEGER", true, 0, null, 1));
        map.put("expirationDate", new Column("expirationDate", "INTEGER", true, 0, null, 1));
        HashSet hashSet = new HashSet(0);
        HashSet hashSet2 = new HashSet(0);
        TableInfo expected = new TableInfo("messages", map, hashSet, hashSet2);
        TableInfo found = TableInfo.read(db, "messages");
        // Any difference in columns, keys or indices fails validation, and the message shows both
        // layouts so the difference can be read off.
        if (!expected.equals(found)) {
            return new ValidationResult(false, "messages(ge.tvg.domain.model.Message).\n Expected:\n" + expected + "\n Found:\n" + found);
        }
        HashMap map2 = new HashMap(6);
        map2.put("id", new Column("id", "INTEGER", true, 1, null, 1));
        map2.put("title", new Column("title", "TEXT", true, 0, null, 1));
        map2.put("text", new Column("text", "TEXT", true, 0, null, 1));
        map2.put("createDate", new Column("createDate", "INTEGER", true, 0, null, 1));
        map2.put("seen", new Column("seen", "INTEGER", true, 0, null, 1));
        map2.put("expirationDate", new Column("expirationDate", "INTEGER", true, 0, null, 1));
        HashSet hashSet3 = new HashSet(0);
        HashSet hashSet4 = new HashSet(0);
        TableInfo expected2 = new TableInfo("notifications", map2, hashSet3, hashSet4);
        TableInfo found2 = TableInfo.read(db, "notifications");
        // Success is returned only when both tables match. messages is checked first, so when both
        // tables differ only messages is reported.
        if (expected2.equals(found2)) {
            return new ValidationResult(true, null);
        }
        return new ValidationResult(false, "notifications(ge.tvg.domain.model.Notification).\n Expected:\n" + expected2 + "\n Found:\n" + found2);
    }
}
