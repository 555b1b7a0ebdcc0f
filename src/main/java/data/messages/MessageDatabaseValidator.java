package data.messages;

import ge.tvg.data.db.DB_Impl;

import java.util.HashMap;
import java.util.HashSet;

import persistence.SchemaCheck;
import persistence.SchemaDelegate;

import schema.Column;
import schema.Table;

/**
 * Both tables must match the expected columns exactly. The first mismatch is reported with the
 * expected and found descriptions.
 */
public final class MessageDatabaseValidator extends SchemaDelegate {
    public final DB_Impl database;

    public MessageDatabaseValidator(DB_Impl dB_Impl) {
        super();
        this.database = dB_Impl;
    }

    @Override
    public final SchemaCheck checkSchema(androidx.sqlite.db.framework.b_2 db) {
        HashMap map = new HashMap(6);
        // id differs from the other columns only in its first argument.
        map.put("id", new Column(1, 1, "id", "INTEGER", null, true));
        map.put("title", new Column(0, 1, "title", "TEXT", null, true));
        map.put("text", new Column(0, 1, "text", "TEXT", null, true));
        map.put("createDate", new Column(0, 1, "createDate", "INTEGER", null, true));
        map.put("seen", new Column(0, 1, "seen", "INTEGER", null, true));
        map.put("expirationDate", new Column(0, 1, "expirationDate", "INTEGER", null, true));
        HashSet hashSet = new HashSet(0);
        HashSet hashSet2 = new HashSet(0);
        Table expected = new Table("messages", map, hashSet, hashSet2);
        Table found = Table.read(db, "messages");
        // messages is checked first, and a mismatch returns before notifications is read.
        if (!expected.equals(found)) {
            return new SchemaCheck("messages(ge.tvg.domain.model.Message).\n Expected:\n" + expected + "\n Found:\n" + found, false);
        }
        // notifications must have exactly the same columns as messages.
        HashMap map2 = new HashMap(6);
        map2.put("id", new Column(1, 1, "id", "INTEGER", null, true));
        map2.put("title", new Column(0, 1, "title", "TEXT", null, true));
        map2.put("text", new Column(0, 1, "text", "TEXT", null, true));
        map2.put("createDate", new Column(0, 1, "createDate", "INTEGER", null, true));
        map2.put("seen", new Column(0, 1, "seen", "INTEGER", null, true));
        map2.put("expirationDate", new Column(0, 1, "expirationDate", "INTEGER", null, true));
        HashSet hashSet3 = new HashSet(0);
        HashSet hashSet4 = new HashSet(0);
        Table expected2 = new Table("notifications", map2, hashSet3, hashSet4);
        Table found2 = Table.read(db, "notifications");
        if (expected2.equals(found2)) {
            // Valid only when both tables match.
            return new SchemaCheck(null, true);
        }
        return new SchemaCheck("notifications(ge.tvg.domain.model.Notification).\n Expected:\n" + expected2 + "\n Found:\n" + found2, false);
    }
}
