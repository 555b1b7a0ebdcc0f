package data.messages;

import ge.tvg.data.db.DB;

import persistence.Database;

/**
 * The notifications counterpart of MessageDao. It uses insert kind 1 and delete-expired kind 3,
 * and keeps no seen-update statement.
 */
public final class NotificationDao {
    public final Database database;
    public final MessageInsertionAdapter insertAdapter;
    public final MessageUpdateStatement deleteExpiredStatement;

    public NotificationDao(DB dB) {
        this.database = dB;
        this.insertAdapter = new MessageInsertionAdapter(dB, 1);
        this.deleteExpiredStatement = new MessageUpdateStatement(dB, 3);
        new MessageUpdateStatement(dB, 4);
        new MessageUpdateStatement(dB, 5);
    }
}
