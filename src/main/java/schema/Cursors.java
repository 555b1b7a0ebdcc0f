package schema;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

/** Column lookups of the DAO queries. */
public final class Cursors {
    private Cursors() {
    }

    /** The index of the named column; throws when the cursor lacks it. */
    public static int columnIndex(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }
}
