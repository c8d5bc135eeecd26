// Small stand-in for the LitePal library: own code written from this app's callers, not the maker's.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

/** Base of a model stored by LitePal: one row of its class's table, keyed by an auto id. */
public class LitePalSupport {

    /** The row id; 0 until the object is saved or read from the table. */
    private long baseObjId;

    public void assignBaseObjId(long id) {
        baseObjId = id;
    }

    /** Inserts the object, or updates its row when it was saved or read before. */
    public boolean save() {
        // An exception from opening the database or from update leaves save, unlike LitePal, whose
        // save() catches it and returns false.
        SQLiteDatabase db = LitePal.database(getClass());
        ContentValues values = LitePal.values(this);
        if (baseObjId > 0 && db.update(LitePal.table(getClass()), values, "id = ?",
                new String[]{String.valueOf(baseObjId)}) > 0) {
            return true;
        }
        long id = db.insert(LitePal.table(getClass()), null, values);
        if (id == -1) {
            return false;
        }
        baseObjId = id;
        return true;
    }
}
