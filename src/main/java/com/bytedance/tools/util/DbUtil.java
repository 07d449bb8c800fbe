/*
 * Opens the tool's SQLite database, which holds the "setting_rit" table: one row (rit, value) for
 * each rit's setting, written by SettingStore and read by RitListHandler.
 */
package com.bytedance.tools.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbUtil {

    private static final String DB_NAME = "bytedance_tools.db";

    private static DbHelper helper;

    /**
     * The database of the app that the context belongs to.
     */
    public static synchronized SQLiteDatabase getDatabase(Context context) {
        Context app = context.getApplicationContext();
        if (helper == null || helper.app != app) {
            if (helper != null) {
                helper.close();
            }
            helper = new DbHelper(app);
        }
        return helper.getWritableDatabase();
    }

    /**
     * SQLiteDatabase.query on the tool's database.
     */
    public static Cursor query(Context context, String table, String[] columns, String selection,
                               String[] selectionArgs, String groupBy, String having, String orderBy) {
        return getDatabase(context).query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    private static class DbHelper extends SQLiteOpenHelper {

        private final Context app;

        DbHelper(Context app) {
            super(app, DB_NAME, null, 1);
            this.app = app;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE setting_rit (rit TEXT PRIMARY KEY, value TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

}
