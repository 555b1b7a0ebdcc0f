package data.messages;

import ge.tvg.data.db.DB;

import persistence.Database;

/**
 * Holds the messages statements: insert kind 0, delete-expired kind 0 and seen-update kind 2.
 */
public final class MessageDao {
    public final Database database;
    public final MessageInsertionAdapter insertAdapter;
    public final MessageUpdateStatement deleteExpiredStatement;
    public final MessageUpdateStatement setSeenStatement;

    public MessageDao(DB dB) {
        this.database = dB;
        this.insertAdapter = new MessageInsertionAdapter(dB, 0);
        this.deleteExpiredStatement = new MessageUpdateStatement(dB, 0);
        new MessageUpdateStatement(dB, 1);
        this.setSeenStatement = new MessageUpdateStatement(dB, 2);
    }
}
