package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ActiveAndroid's From: where clauses are joined with AND, and their arguments are
 * bound as parameters to the clauses' ? marks. execute() returns the matching rows (or deletes them
 * when the query came from Delete, returning an empty list); count() counts them.
 */
public final class From {

    private final Class<? extends Model> type;
    private final boolean delete;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> arguments = new ArrayList<>();

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    /**
     * Each clause is wrapped in parentheses here before being joined with AND. ActiveAndroid
     * appends clauses after AND as they are written.
     */
    public From where(String clause, Object... args) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append('(').append(clause).append(')');
        for (Object arg : args) {
            arguments.add(arg);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        SQLiteDatabase db = TableInfo.database(type);
        List<T> result = new ArrayList<>();
        if (delete) {
            SQLiteStatement statement = db.compileStatement("DELETE FROM " + table() + whereSql());
            try {
                bind(statement);
                statement.executeUpdateDelete();
            } finally {
                statement.close();
            }
            // A delete returns an empty list here, while ActiveAndroid's execute returns null for
            // a Delete query.
            return result;
        }
        Cursor cursor = db.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
                bind(query);
                return new SQLiteCursor(driver, editTable, query);
            }
        }, "SELECT * FROM " + table() + whereSql(), null, null);
        try {
            while (cursor.moveToNext()) {
                result.add((T) TableInfo.load(type, cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    public int count() {
        SQLiteStatement statement = TableInfo.database(type)
                .compileStatement("SELECT COUNT(*) FROM " + table() + whereSql());
        try {
            bind(statement);
            return (int) statement.simpleQueryForLong();
        } finally {
            statement.close();
        }
    }

    /**
     * Numbers are bound as numbers here. ActiveAndroid passes every argument as a string, with a
     * Boolean turned into 1 or 0.
     */
    private void bind(SQLiteProgram program) {
        for (int i = 0; i < arguments.size(); i++) {
            Object arg = arguments.get(i);
            if (arg == null) {
                program.bindNull(i + 1);
            } else if (arg instanceof Boolean) {
                program.bindLong(i + 1, (Boolean) arg ? 1 : 0);
            } else if (arg instanceof Integer || arg instanceof Long || arg instanceof Short || arg instanceof Byte) {
                program.bindLong(i + 1, ((Number) arg).longValue());
            } else if (arg instanceof Number) {
                program.bindDouble(i + 1, ((Number) arg).doubleValue());
            } else {
                program.bindString(i + 1, arg.toString());
            }
        }
    }

    private String table() {
        return "\"" + TableInfo.tableName(type) + "\"";
    }

    private String whereSql() {
        return where.length() > 0 ? " WHERE " + where : "";
    }
}
