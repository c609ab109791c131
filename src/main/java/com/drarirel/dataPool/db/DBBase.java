/*
 * Static helpers shared by the table classes. They cover a lazily opened SQLite helper guarded by
 * m_publicLock, cursor utilities that read a column and parse it as JSON, and thin ContentResolver
 * wrappers. The wrappers return null, 0 or -1 on null input instead of calling the resolver.
 * getPublicDbHelper opens the database on first use. closeDbHelper closes it and clears the slot,
 * so the next getPublicDbHelper call opens a new one.
 */
package com.drarirel.dataPool.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drarirel.SDKWrapper;
import com.drarirel.tools.OperateJson;
import com.drarirel.tools.StringUtil;

/**
 * 数据库基础类
 */
public class DBBase {


    //公共 数据库
    static Object m_publicLock=new Object();
    /**
     * Null means the database is either not yet opened or was closed by closeDbHelper. It is read
     * and written only while holding m_publicLock.
     */
    static DataBaseForSQLite PublicInstance=null;
    public static void closeDbHelper(){
        synchronized (m_publicLock){
            if(PublicInstance!=null){
                PublicInstance.CloaseConntent();
            }
            PublicInstance=null;
        }
    }

    /**
     * The helper is built on the activity from SDKWrapper, which runs SDKWrapper's first-time init
     * if that has not happened yet. tryDbCreateSuccess then opens the read and write handles
     * before any caller can query.
     */
    public static DataBaseForSQLite getPublicDbHelper(){
        synchronized (m_publicLock) {
            if (PublicInstance == null) {
                PublicInstance = new DataBaseForSQLite(SDKWrapper.getInstance().getActivity());
                PublicInstance.tryDbCreateSuccess();
            }
        }
        return PublicInstance;
    }

    //关闭查询cursor
    public static void closeCursor(Cursor cursor)
    {
        // Null is ignored and any exception from close is swallowed, so this can be called on
        // every exit path without extra checks.
        if (null!=cursor)
        {
            try
            {
                cursor.close();
            }catch (Exception e)
            {

            }
        }
    }

    //获得查询字段
    public static String[] GetCureColumns(Cursor cursor)
    {
        // Returns null for a null cursor rather than an empty array.
        if (null!=cursor)
        {
            return cursor.getColumnNames();
        }
        return null;
    }

    //get jsonobject for cursor
    public static JSONObject GetCureJsonObject(Cursor cursor, String name)
    {
        // Reads the named column from the cursor's current row, so the caller must already have
        // moved the cursor onto a row. A value that StringUtil.StringEmpty treats as empty gives
        // null, as does a null cursor.
        if (null!=cursor)
        {
            String data=cursor.getString(cursor.getColumnIndex(name));
            if(!StringUtil.StringEmpty(data))
                return OperateJson.ReadJsonString(data);
        }
        return null;
    }
    //get jsonArray for cursor
    public static JSONArray GetCureJsonArray(Cursor cursor, String name)
    {
        // Same row rule as GetCureJsonObject, but the text is parsed as a JSON array.
        if (null!=cursor)
        {
            String data=cursor.getString(cursor.getColumnIndex(name));
            if(!StringUtil.StringEmpty(data))
                return OperateJson.ReadJsonArrayString(data);
        }
        return null;
    }



    //------------------------------Provider-------------------------------------------------

    /**
     *provider
     * @param context
     * @param uri
     * @param projection
     * @param selection
     * @param selectionArgs
     * @param sortOrder
     * @return
     */
    public static Cursor getQueryCursor(Context context, Uri uri, String[] projection,
            String selection, String[] selectionArgs, String sortOrder) {
        // A null uri or context returns null without querying. The resolver can also return null,
        // so callers have to check the cursor either way.
        if (uri == null || context == null) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * provider:insert
     * @param context
     * @param uri
     * @param value
     * @return
     */
    public static Uri ProviderInsert(Context context,Uri uri,ContentValues value){
        // Unlike the other wrappers, a null ContentValues also returns null here instead of
        // reaching the resolver.
        if (uri == null || context == null || value==null) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        return resolver.insert(uri, value);
    }


    /**
     * provider:delete;
     * @param context
     * @param uri
     * @param selection
     * @param selectionArgs
     * @return
     */
    public static int ProviderDelete(Context context, Uri uri,
            String selection, String[] selectionArgs) {
        // A null uri or context reports 0 rows deleted, which looks the same as a delete that
        // matched nothing.
        if (uri == null || context == null ) {
            return 0;
        }
        ContentResolver resolver = context.getContentResolver();
        return resolver.delete(uri, selection, selectionArgs);
    }



    /**
     * provider:update
     * @param context
     * @param uri
     * @param value
     * @param selection
     * @param selectionArgs
     * @return
     */
    public static int ProviderUpdate(Context context, Uri uri, ContentValues value,
            String selection, String[] selectionArgs) {
        // Same rule as ProviderDelete: null inputs report 0 rows changed.
        if (uri == null || context == null ) {
            return 0;
        }
        ContentResolver resolver = context.getContentResolver();
        return resolver.update(uri, value, selection, selectionArgs);
    }


    /**
     * provider:get id value by insert return url
     * @param returnUrl
     * @return
     */
    public static long getInsertLastId(Uri returnUrl){
        // ContentUris.parseId reads the last path segment as a number. For example, a URI ending
        // in /items/42 gives 42, while a null URI gives -1.
        if(null!=returnUrl)
        {
            return ContentUris.parseId(returnUrl);
        }
        return -1;
    }

}
