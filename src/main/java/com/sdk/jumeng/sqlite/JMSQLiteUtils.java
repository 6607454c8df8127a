/*
 * Stores key-value settings in three SQLite tables opened through DBHelper, each keyed by
 * config_key: user_config keeps an int status, gd_config a long num and str_config a string wb.
 * JMSQLiteOpenHelper must run with a Context before the other methods. Only getUserConfig checks
 * for a missing helper; without one, the other methods end in their catch blocks, so getters
 * return the default and add methods write nothing. Each getter falls back to the caller's default
 * when the key has no row, and each add method updates the key's row if there is one or inserts a
 * new one.
 */
package com.sdk.jumeng.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.sdk.jumeng.utils.log.JMLog;

public class JMSQLiteUtils {
    private static JMSQLiteUtils instance;
    /**
     * Built once, on the application context, by JMSQLiteOpenHelper and shared by every query.
     */
    private DBHelper dbHelper;
    /**
     * Table names used by all queries; gd_config and str_config follow the same config_key layout.
     */
    public String user_config = "user_config";
    public String gd_config = "gd_config";
    public String str_config = "str_config";

    public static JMSQLiteUtils getInstance() {
        if (instance == null) {
            instance = new JMSQLiteUtils();
        }
        return instance;
    }

    /**
     * Only the first call creates the helper, so later calls with other contexts change nothing.
     * Using the application context keeps the helper from holding an Activity.
     */
    public void JMSQLiteOpenHelper(Context context) {
        if (dbHelper == null) {
            dbHelper = new DBHelper(context.getApplicationContext());
        }
    }

    /**
     * Uses 0 when the key has no row, e.g. an unknown key returns 0.
     */
    public int getUserConfig(String key) {
        return getUserConfig(key, 0);
    }

    /**
     * Returns defaultValue when there is no helper, no database, no row or an exception; otherwise
     * it returns the status of the first matching row.
     */
    public int getUserConfig(String key, int defaultValue) {
        if (dbHelper == null) {
            JMLog.e("dbHelper  ==  null");
            return defaultValue;
        }
        Cursor cursor = null;
        int status = defaultValue;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (db == null) {
                return status;
            }
            // Reads only the status column. If several rows share the key, moveToFirst takes the
            // first one returned.
            cursor = db.query(user_config, new String[]{
                            "status"},
                    "config_key=?", new String[]{key}, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                    JMLog.d("getUserConfig查询到的数据是:  "+key+"/status: " + status);
                }
                else {
                    JMLog.e("getUserConfig查询到的数据是:  " + "没有查询到 "+key);
                }
                cursor.close();
            }
            // The database is closed after every read, so each call opens it again through the
            // helper.
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /** Whether the table holds a row for this key, whatever its value. */
    private boolean hasRow(String table, String key) {
        return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), table, "config_key=?", new String[]{key}) > 0;
    }

    /**
     * Any exception is printed and swallowed, so the caller cannot tell whether the write
     * happened.
     */
    public void addUserConfig(String key, int status) {
        try {
            // The key's row is looked for itself, so any stored status is updated in place.
            if (hasRow(user_config, key)) {
                ContentValues values = new ContentValues();
                values.put("config_key", key);
                values.put("status", status);
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                // Replaces the status of every row carrying this key.
                db.update(user_config, values, "config_key=?", new String[]{key});
            } else {
                ContentValues values = new ContentValues();
                values.put("config_key", key);
                values.put("status", status);
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                db.insert(user_config, "", values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Example: with no row for the key and defaultValue 5, this returns 5.
     */
    public long getGDConfig(String key, long defaultValue) {
        Cursor cursor = null;
        long gd_num = defaultValue;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (db == null) {
                // A null database gives 0 here, not defaultValue.
                return 0;
            }
            cursor = db.query(gd_config, new String[]{
                            "num"},
                    "config_key=?", new String[]{key}, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    gd_num = cursor.getLong(cursor.getColumnIndexOrThrow("num"));
                }
                cursor.close();
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gd_num;
    }

    /**
     * Same update-or-insert as addUserConfig, but it writes the long num column and logs the value
     * on both paths.
     */
    public void addUGDConfig(String key, long value) {
        try {
            // As in addUserConfig, the key's row is looked for itself.
            if (hasRow(gd_config, key)) {
                ContentValues values = new ContentValues();
                values.put("config_key", key);
                values.put("num", value);
                JMLog.e("addUGDConfig update :  "+value);
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                db.update(gd_config, values, "config_key=?", new String[]{key});
            } else {
                ContentValues values = new ContentValues();
                values.put("config_key", key);
                values.put("num", value);
                JMLog.e("addUGDConfig insert :  "+values.toString());
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                db.insert(gd_config, "", values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three outcomes: a null database gives "", a missing key gives defaultValue, and a row whose
     * wb is NULL gives null.
     */
    public String getStrConfig(String key, String defaultValue) {
        Cursor cursor = null;
        String wb = defaultValue;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (db == null) {
                return "";
            }
            cursor = db.query(str_config, new String[]{
                            "wb"},
                    "config_key=?", new String[]{key}, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    wb = cursor.getString(cursor.getColumnIndexOrThrow("wb"));
                }
                cursor.close();
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wb;
    }

    /**
     * A null value is stored as NULL in wb, which getStrConfig then returns as null.
     */
    public void addStrConfig(String key, String value) {
        try {
            // As in addUserConfig, the key's row is looked for itself, so a stored "" is updated.
            if (hasRow(str_config, key)) {
                ContentValues values = new ContentValues();
                values.put("config_key", key);
                values.put("wb", value);
                JMLog.e("addStrConfig update :  "+value);
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                db.update(str_config, values, "config_key=?", new String[]{key});
            } else {
                ContentValues values = new ContentValues();
                values.put("config_key", key);
                values.put("wb", value);
                JMLog.e("addStrConfig insert :  "+values.toString());
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                db.insert(str_config, "", values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
