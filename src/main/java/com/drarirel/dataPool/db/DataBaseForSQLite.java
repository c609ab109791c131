/*
 * Opens a single SQLite file named public_ through an inner SQLiteOpenHelper and keeps one read
 * handle and one write handle, which callers fetch with GetSQLiteHandler. When the file is first
 * created, the helper builds 25 identical generic tables, dtable1_1 through dtable1_25, in one
 * transaction. tryDbCreateSuccess must run before any handle is requested, or GetSQLiteHandler
 * returns null; DBBase calls it right after construction.
 */
package com.drarirel.dataPool.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * sqlite数据库
 */
class DataBaseForSQLite extends SQLiteApi {
    public DataBaseForSQLite(Context context) {
        OperateContext = context;
        DataFileName = "public_";
    }

    private Context OperateContext = null;//上下文参数;
    private String DataFileName = "";
    SQLiteDatabase sqliteInstance_Read = null;//外部读数据 库查询实例对象
    SQLiteDatabase sqliteInstance_Write = null;//外部写数据 库查询实例对象
    MySqliteHelper mySQLiteHelper = null;//读 写 数据库操作实例对象
    /**
     * Passed to the helper as the schema version. Raising it makes SQLiteOpenHelper call
     * onUpgrade, which creates no tables, because DataTableChange builds tables only on create.
     */
    public int version = 1;

    @Override
    public SQLiteDatabase GetSQLiteHandler(boolean reader) {
        if (reader)
            return sqliteInstance_Read;
        return sqliteInstance_Write;
    }

    @Override
    public void tryDbCreateSuccess() {
        openThisConntent();
    }

    @Override
    protected Boolean openThisConntent() {
        if (this.mySQLiteHelper == null) {
            this.mySQLiteHelper = new MySqliteHelper(this.OperateContext.getApplicationContext(), this.DataFileName, null, this.version);
        }
        if (mySQLiteHelper != null) {
            if (sqliteInstance_Write == null || sqliteInstance_Read == null) {
                sqliteInstance_Write = this.mySQLiteHelper.getWritableDatabase();
                sqliteInstance_Read = this.mySQLiteHelper.getReadableDatabase();
            }
        }
        // When either handle is still null, the method records a message through
        // SetDataBaseLastMessage and returns false.
        if (sqliteInstance_Write != null && sqliteInstance_Read != null) {
            return true;
        }
        SetDataBaseLastMessage("Sqlite helper error");
        return false;
    }

    @Override
    public void CloaseConntent() {
        if (this.sqliteInstance_Write != null && this.sqliteInstance_Write.isOpen()) {
            this.mySQLiteHelper.close();
        }
        if (this.sqliteInstance_Read != null && this.sqliteInstance_Read.isOpen()) {
            this.mySQLiteHelper.close();
        }
    }

    // ==================================
    public class MySqliteHelper extends SQLiteOpenHelper {
        private Context OperateContext = null;
        boolean IsPublicDb = false;

        public MySqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
            if (name.equals("share")) {
                IsPublicDb = true;
            } else {
                IsPublicDb = false;
            }
            this.OperateContext = context;
        }


        @Override
        public void onCreate(SQLiteDatabase db) {
            DataTableChange(db, true, 0, 0);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            DataTableChange(db, false, oldVersion, newVersion);
        }

        //表格初始化
        private void DataTableChange(SQLiteDatabase db, boolean isOnCreate, int oldVersion, int newVersion) {

            if (db.isReadOnly()) {
                try {
                    SQLiteDatabase sq = this.getWritableDatabase();
                    if (sq != null) {
                        db = sq;
                    }
                } catch (Exception e) {
                }
            }
            if (isOnCreate) {
                // Creates tables 1 to 25 under type 1, which gives the names dtable1_1 to
                // dtable1_25.
                CreateExtTable(db, 1, 25);//25 个
            }
        }

        //创建表格
        private boolean CreateExtTable(SQLiteDatabase db, int btype, int table_count) {
            int i = 0;
            StringBuilder table_body_sql = ext_table_Body_Sql();
            StringBuffer buf = new StringBuffer();
            try {
                db.beginTransaction();
                for (i = 1; i <= table_count; i++) {
                    buf.append(ext_table_Header_Sql(btype, i)).append(table_body_sql);
                    db.execSQL(buf.toString());
                    // Clearing the buffer stops the next table's header from being appended after
                    // the previous statement.
                    buf.setLength(0);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                return false;
            } finally {
                try {
                    db.endTransaction();
                    buf.setLength(0);
                    table_body_sql.setLength(0);
                } catch (Exception e) {
                }
            }
            return true;
        }

        private String ext_table_Header_Sql(int btype, int tableIndex) {
            StringBuilder builder = new StringBuilder();
            builder.append("CREATE TABLE IF NOT EXISTS ");
            // For btype 1 and tableIndex 11 this yields "CREATE TABLE IF NOT EXISTS dtable1_11 (".
            builder.append("dtable").append(btype).append("_").append(tableIndex).append(" (");
            return builder.toString();
        }

        /**
         * Built once and reused for every table. It has the id key plus 60 data, 20 int, 30
         * double, 5 real, 20 text, 10 blob and 20 ext columns, giving 166 columns in total.
         */
        private StringBuilder ext_table_Body_Sql() {
            StringBuilder builder = new StringBuilder();
            builder.append("id INTEGER PRIMARY KEY AUTOINCREMENT COLLATE BINARY,");
            for (int i = 1; i <= 60; i++) {
                builder.append("data").append(i).append(" varchar(400),");//string
            }
            for (int i = 1; i <= 20; i++) {
                builder.append("int").append(i).append(" INTEGER,");//int
            }
            for (int i = 1; i <= 30; i++) {
                builder.append("double").append(i).append(" DBOULE,");//double
            }
            for (int i = 1; i <= 5; i++) {
                builder.append("real").append(i).append(" REAL,");//real
            }
            for (int i = 1; i <= 20; i++) {
                builder.append("text").append(i).append(" TEXT,");//文本
            }
            for (int i = 1; i <= 10; i++) {
                builder.append("blob").append(i).append(" blob,");//二进制
            }
            for (int i = 1; i <= 20; i++) {
                builder.append("ext").append(i).append(" varchar(1300)");
                // The last ext column gets no comma, so the column list ends cleanly before the
                // closing ");".
                if (i < 20) {
                    builder.append(",");
                }
            }
            builder.append(");");
            return builder;
        }

    }


}
