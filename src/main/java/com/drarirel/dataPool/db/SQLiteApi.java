/*
 * Subclasses supply the database handle and the open and close steps. The query, insert and update
 * helpers here ask for a reader handle (true) or a writer handle (false) on every call, so they
 * use whichever handle the subclass returns at that moment.
 */
package com.drarirel.dataPool.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * 数据库操作基础类
 * A failing call keeps the SQLite error as the last message and answers null, -1 or 0, so callers
 * test the result instead of catching.
 */
public abstract class SQLiteApi {

    /**
     * Starts empty and holds only the latest failure's text, since each failure overwrites it.
     */
    private String lastMessage = "";

    public abstract SQLiteDatabase GetSQLiteHandler(boolean reader);

    public abstract void tryDbCreateSuccess();

    protected abstract Boolean openThisConntent();

    public abstract void CloaseConntent();

    public void SetDataBaseLastMessage(String message) {
        lastMessage = message;
        // String.valueOf writes a null exception message as the text "null" in the log.
        Log.w("SQLiteApi", String.valueOf(lastMessage));
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs) {
        // A null orderBy leaves the row order to SQLite.
        return query(table, columns, selection, selectionArgs, null);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        try {
            // The null groupBy and having arguments mean no grouping. An exception from getting
            // the handle falls inside the same try and is caught as well.
            return GetSQLiteHandler(true).query(table, columns, selection, selectionArgs, null, null, orderBy);
        } catch (Exception e) {
            SetDataBaseLastMessage(e.getMessage());
            return null;
        }
    }

    public long Insert_SQL(String table, ContentValues values) {
        try {
            // insertOrThrow throws on a failed insert instead of answering -1 itself, so the -1
            // comes from the catch below. On success the new row id is returned.
            return GetSQLiteHandler(false).insertOrThrow(table, null, values);
        } catch (Exception e) {
            SetDataBaseLastMessage(e.getMessage());
            return -1;
        }
    }

    public int Update_SQL(String table, ContentValues values, String where, String[] whereArgs) {
        try {
            // Returns the number of rows changed. A null where changes every row of the table.
            return GetSQLiteHandler(false).update(table, values, where, whereArgs);
        } catch (Exception e) {
            SetDataBaseLastMessage(e.getMessage());
            return 0;
        }
    }
}
