package com.activeandroid;

/**
 * Stand-in for ActiveAndroid's Model: a row of the table named by the subclass's @Table, its
 * @Column fields stored in the columns of those names. save() inserts the row the first time and
 * updates it afterwards. The row id is kept in a private field (subclasses may have their own
 * field named id).
 */
public abstract class Model {

    Long mId;

    public final void save() {
        android.database.sqlite.SQLiteDatabase db = TableInfo.database(getClass());
        String table = TableInfo.tableName(getClass());
        if (mId == null) {
            mId = db.insertOrThrow("\"" + table + "\"", null, TableInfo.values(this));
        } else {
            db.update("\"" + table + "\"", TableInfo.values(this), TableInfo.ID + " = ?",
                    new String[]{String.valueOf(mId)});
        }
    }
}
