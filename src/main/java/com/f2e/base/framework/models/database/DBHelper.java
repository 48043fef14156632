/*
 * Opens the app's single SQLite database, band.db at schema version 1, and creates its six tables
 * on first open. db() keeps one helper per application context and returns its writable database,
 * which the DB*Api classes use for every read and write.
 */
package com.f2e.base.framework.models.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The app's one database. Times are stored as milliseconds since the epoch. */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * Shared by all callers of db(), which reads and replaces it under the class lock.
     */
    private static DBHelper instance;
    private final Context appContext;

    private DBHelper(Context appContext) {
        super(appContext, "band.db", null, 1);
        this.appContext = appContext;
    }

    /** One helper for the application; a new application (a new process) opens its own. */
    public static synchronized SQLiteDatabase db(Context context) {
        // The application context is compared by identity; a different one replaces the helper.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new DBHelper(context.getApplicationContext());
        }
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Time columns hold epoch milliseconds, and flag columns hold 0 or 1.
        db.execSQL("CREATE TABLE user (id INTEGER PRIMARY KEY, is_empty INTEGER NOT NULL, login INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE device (mac TEXT PRIMARY KEY, name TEXT, version TEXT, battery INTEGER, main INTEGER NOT NULL)");
        // time is the key, so saving steps for an existing time replaces that record.
        db.execSQL("CREATE TABLE step (time INTEGER PRIMARY KEY, steps INTEGER NOT NULL, uploaded INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE sport (id INTEGER PRIMARY KEY AUTOINCREMENT, start INTEGER NOT NULL, end INTEGER NOT NULL,"
                + " distance REAL NOT NULL, pace INTEGER NOT NULL, avg_heart INTEGER)");
        // There is no key, so duplicate times are allowed.
        db.execSQL("CREATE TABLE location (time INTEGER NOT NULL, x REAL NOT NULL, y REAL NOT NULL)");
        db.execSQL("CREATE TABLE other (type TEXT PRIMARY KEY, value TEXT)");
    }

    /**
     * SQLiteOpenHelper calls this only when the version passed to super rises above the stored
     * one.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
