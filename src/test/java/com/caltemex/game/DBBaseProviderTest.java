/*
 * Runs DBBase's ContentProvider helpers against NotesProvider, an in-memory notes table registered
 * under its own authority, and reads rows back through DBBase's cursor helpers. One test takes a
 * row through insert, query, update and delete, checking the JSON readers on a column that holds
 * first an object and then an array. The other test checks that a null activity, uri, values or
 * cursor gets the helper's empty answer without any call being made.
 */
package com.caltemex.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.drarirel.dataPool.db.DBBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** DBBase's provider and cursor helpers against a provider registered here. */
public class DBBaseProviderTest extends AppTestBase {

    /**
     * Its authority matches the one that setupContentProvider registers, so resolver calls on this
     * uri reach NotesProvider.
     */
    private static final Uri NOTES = Uri.parse("content://com.caltemex.game.test/notes");

    public static class NotesProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) makes an in-memory database that lives only as long as this provider,
            // so each registered provider starts with an empty table.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE notes (_id INTEGER PRIMARY KEY, body TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return db.query("notes", projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row's uri ends with its id, which getInsertLastId reads back.
            return ContentUris.withAppendedId(uri, db.insert("notes", null, values));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return db.update("notes", values, selection, selectionArgs);
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return db.delete("notes", selection, selectionArgs);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Test
    public void providerRowsAndJsonColumns() {
        Robolectric.setupContentProvider(NotesProvider.class, "com.caltemex.game.test");
        ContentValues values = new ContentValues();
        values.put("body", "{\"gold\":5}");
        Uri row = DBBase.ProviderInsert(activity, NOTES, values);
        // INTEGER PRIMARY KEY makes _id the rowid, so the first insert into an empty table gets 1.
        assertEquals(1, DBBase.getInsertLastId(row));

        Cursor cursor = DBBase.getQueryCursor(activity, NOTES, null, null, null, null);
        cursor.moveToFirst();
        // With a null projection, the cursor has every column in table order.
        assertArrayEquals(new String[]{"_id", "body"}, DBBase.GetCureColumns(cursor));
        assertEquals(5, DBBase.GetCureJsonObject(cursor, "body").getIntValue("gold"));
        // The body holds an object, so the array reader gives null instead of throwing.
        assertNull(DBBase.GetCureJsonArray(cursor, "body"));
        DBBase.closeCursor(cursor);

        values.put("body", "[1,2]");
        // One row matches _id=1, so the update count is 1.
        assertEquals(1, DBBase.ProviderUpdate(activity, NOTES, values, "_id=?", new String[]{"1"}));
        cursor = DBBase.getQueryCursor(activity, NOTES, new String[]{"body"}, "_id=?", new String[]{"1"}, null);
        cursor.moveToFirst();
        assertEquals(2, DBBase.GetCureJsonArray(cursor, "body").size());
        // After the update the body holds an array, so now the object reader gives null.
        assertNull(DBBase.GetCureJsonObject(cursor, "body"));
        DBBase.closeCursor(cursor);

        assertEquals(1, DBBase.ProviderDelete(activity, NOTES, "_id=?", new String[]{"1"}));
        cursor = DBBase.getQueryCursor(activity, NOTES, null, null, null, null);
        // The delete left the table empty, so the query still returns a cursor, but with zero
        // rows.
        assertEquals(0, cursor.getCount());
        DBBase.closeCursor(cursor);
    }

    @Test
    public void nullArgumentsAreAnsweredWithoutCalls() {
        // Each null argument gets the helper's empty answer: null for cursors and uris, 0 for
        // counts and -1 for an id.
        assertNull(DBBase.getQueryCursor(null, NOTES, null, null, null, null));
        assertNull(DBBase.ProviderInsert(activity, NOTES, null));
        assertEquals(0, DBBase.ProviderUpdate(activity, null, new ContentValues(), null, null));
        assertEquals(0, DBBase.ProviderDelete(null, NOTES, null, null));
        assertEquals(-1, DBBase.getInsertLastId(null));
        assertNull(DBBase.GetCureColumns(null));
        assertNull(DBBase.GetCureJsonObject(null, "body"));
        assertNull(DBBase.GetCureJsonArray(null, "body"));
        // closeCursor accepts null, so this passes as long as no exception is raised.
        DBBase.closeCursor(null);
    }
}
