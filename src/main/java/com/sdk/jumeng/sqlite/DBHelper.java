package com.sdk.jumeng.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's own database: three key/value tables (see JMSQLiteUtils).
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String NAME = "jumeng_sdk.db";
    /**
     * Raising this makes existing installs run onUpgrade instead of onCreate, and onUpgrade leaves
     * the tables as they are.
     */
    private static final int VERSION = 1;

    public DBHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No primary key or unique constraint, so a config_key may appear in more than one row.
        db.execSQL("CREATE TABLE user_config (config_key TEXT, status INTEGER)");
        db.execSQL("CREATE TABLE gd_config (config_key TEXT, num INTEGER)");
        db.execSQL("CREATE TABLE str_config (config_key TEXT, wb TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
