/*
 * Room shared statement whose SQL is picked by a kind code. Kinds 0 to 2 act on messages, and
 * kinds 3 and above act on notifications, each group in the order expiry delete, delete-all, seen
 * update.
 */
package data.messages;

import ge.tvg.data.db.DB;

public final class MessageUpdateStatement extends androidx.room.SharedSQLiteStatement {
    public final int kind;

    public MessageUpdateStatement(DB db, int statementKind) {
        super(db);
        this.kind = statementKind;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "DELETE FROM messages WHERE expirationDate < ?";
            case 1:
                return "DELETE FROM messages";
            case 2:
                // Placeholder 1 is the seen value and placeholder 2 the id.
                return "UPDATE messages SET seen = ? WHERE id = ?";
            case 3:
                return "DELETE FROM notifications WHERE expirationDate < ?";
            case 4:
                return "DELETE FROM Notifications";
            default:
                return "UPDATE notifications SET seen = ? WHERE id = ?";
        }
    }
}
