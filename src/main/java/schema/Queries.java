/*
 * Runs a Room query against DB and returns the raw Cursor, uncopied and without cancellation, for
 * the caller to read and close.
 */
package schema;

import android.database.Cursor;

import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

import ge.tvg.data.db.DB;

/** Runs the DAO queries on the database. */
public final class Queries {
    private Queries() {
    }

    public static Cursor query(DB db, SupportSQLiteQuery query) {
        return DBUtil.query(db, query, false, null);
    }
}
