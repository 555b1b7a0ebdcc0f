/*
 * Room insertion adapter shared by the two tables: kind 0 writes messages and any other kind
 * writes notifications. createQuery supplies the insert-or-replace SQL, and bind fills its six
 * placeholders from the entity's fields in column order.
 */
package data.messages;

import data.model.Message;
import data.model.Notification;

import ge.tvg.data.db.DB;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class MessageInsertionAdapter extends EntityInsertionAdapter<Object> {
    public final int kind;

    public MessageInsertionAdapter(DB db, int tableKind) {
        super(db);
        this.kind = tableKind;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                // OR REPLACE makes an insert with an existing id overwrite that row instead of
                // failing.
                return "INSERT OR REPLACE INTO `messages` (`id`,`title`,`text`,`createDate`,`seen`,`expirationDate`) VALUES (?,?,?,?,?,?)";
            default:
                return "INSERT OR REPLACE INTO `notifications` (`id`,`title`,`text`,`createDate`,`seen`,`expirationDate`) VALUES (?,?,?,?,?,?)";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        switch (this.kind) {
            case 0:
                // The entity must match the kind; a Notification passed with kind 0 fails this
                // cast.
                Message message = (Message) entity;
                // Placeholder indexes are 1-based and follow the column list in createQuery.
                statement.bindLong(1, message.id);
                String str = message.title;
                // A null string is bound as SQL NULL rather than as an empty string.
                if (str == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, str);
                }
                String str2 = message.text;
                if (str2 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, str2);
                }
                statement.bindLong(4, message.createDate);
                // The boolean is stored as 1 for true and 0 for false; the readers treat any
                // nonzero value as seen.
                statement.bindLong(5, message.seen ? 1L : 0L);
                statement.bindLong(6, message.expirationDate);
                break;
            default:
                Notification notification = (Notification) entity;
                statement.bindLong(1, notification.id);
                String str3 = notification.title;
                if (str3 == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, str3);
                }
                String str4 = notification.text;
                if (str4 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, str4);
                }
                statement.bindLong(4, notification.createDate);
                statement.bindLong(5, notification.seen ? 1L : 0L);
                statement.bindLong(6, notification.expirationDate);
                break;
        }
    }
}
