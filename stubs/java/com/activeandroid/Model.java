// Stand-in for ActiveAndroid (com.michaelpardo:activeandroid): a row of its class's @Table. save()
// inserts the row (and sets the id) or, once it has an id, updates it; delete() removes it.
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public abstract class Model {

    private Long id;

    public final Long getId() {
        return id;
    }

    final void setId(Long id) {
        this.id = id;
    }

    public Long save() {
        String table = Tables.table(getClass());
        SQLiteDatabase db = Tables.database();
        ContentValues values = Tables.values(this);
        if (id != null && db.update(table, values, "Id = ?", new String[]{String.valueOf(id)}) > 0) {
            return id;
        }
        // a new row; a deleted one comes back under its old id
        if (id != null) {
            values.put("Id", id);
        }
        id = db.insertOrThrow(table, null, values);
        return id;
    }

    public void delete() {
        if (id != null) {
            Tables.database().delete(Tables.table(getClass()), "Id = ?", new String[]{String.valueOf(id)});
        }
    }
}
