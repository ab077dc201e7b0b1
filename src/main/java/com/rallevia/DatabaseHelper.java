/*
 * Opens the app's SQLite file at schema version 15 and creates three tables in it. On any version
 * change, up or down, it drops and recreates those tables, or deletes the file if the drop fails.
 * Opening the database is wrapped in a retry loop that returns null instead of throwing.
 */
package com.rallevia;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public final class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Read when the helper is built and again when the file is deleted. Both places add "_", so
     * they name the same file.
     */
    public static String databaseName = "JJCrashlytics.db";
    private final Context context;

    public DatabaseHelper(Context context) {
        // A file stored with a lower version leads SQLiteOpenHelper to call onUpgrade, and a
        // higher version leads to onDowngrade.
        super(context, databaseName + "_", (SQLiteDatabase.CursorFactory) null, 15);
        this.context = context;
    }

    /**
     * Returns true only if all three DROP statements ran. The first failure stops the loop and
     * returns false, and any tables not yet reached are left in place.
     */
    private boolean dropTables(SQLiteDatabase db) {
        synchronized (this) {
            synchronized (this) {
                try {
                    String[] tables = {"t_cr", "t_cf", "t_pm"};
                    for (int i = 0; i < 3; i++) {
                        db.execSQL("DROP TABLE IF EXISTS " + String.valueOf(tables[i]), new String[0]);
                    }
                    return true;
                } catch (Throwable th) {
                    if (!Logger.errorException(th)) {
                        th.printStackTrace();
                    }
                    return false;
                }
            }
        }
    }

    // Retries up to five times, pausing between attempts.
    @Override // android.database.sqlite.SQLiteOpenHelper
    public final SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase db;
        synchronized (this) {
            synchronized (this) {
                db = null;
                int i = 0;
                // The loop ends when an open succeeds or after the fifth attempt. Each failure
                // sleeps 200 ms, so about one second passes before null is returned.
                while (db == null && i < 5) {
                    i++;
                    try {
                        db = super.getReadableDatabase();
                    } catch (Throwable th) {
                        Logger.warn("[Database] Try to get db(addSendDataCount: %d).", Integer.valueOf(i));
                        if (i == 5) {
                            Logger.error("[Database] Failed to get db.");
                        }
                        CommonUtils.sleep(200L);
                    }
                }
            }
        }
        return db;
    }

    // Retries up to five times, pausing between attempts.
    @Override // android.database.sqlite.SQLiteOpenHelper
    public final SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db;
        synchronized (this) {
            synchronized (this) {
                db = null;
                int i = 0;
                while (db == null && i < 5) {
                    i++;
                    try {
                        db = super.getWritableDatabase();
                    } catch (Throwable th) {
                        Logger.warn("[Database] Try to get db(addSendDataCount: %d).", Integer.valueOf(i));
                        if (i == 5) {
                            Logger.error("[Database] Failed to get db.");
                        }
                        CommonUtils.sleep(200L);
                    }
                }
                // DataStore checks for this null and skips its database work.
                if (db == null) {
                    Logger.warn("[Database] db error delay error record 1min.");
                }
            }
        }
        return db;
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final synchronized void onCreate(SQLiteDatabase db) {
        try {
            // t_cf and t_pm have no primary key, so REPLACE never conflicts there and rows with
            // the same _id can pile up; DataStore deletes before each save for this reason. t_cr's
            // INTEGER PRIMARY KEY makes _id the row id.
            String ddl = " CREATE TABLE IF NOT EXISTS t_cf ( _id integer , _key text , _value blob )";
            Logger.debug(ddl);
            db.execSQL(ddl, new String[0]);
            String ddl2 = " CREATE TABLE IF NOT EXISTS t_cr ( _id INTEGER PRIMARY KEY , _inst long , _up long , _data blob ) ";
            Logger.debug(ddl2);
            db.execSQL(ddl2, new String[0]);
            String ddl3 = " CREATE TABLE IF NOT EXISTS t_pm ( _id integer , _perm text , _agree integer ) ";
            Logger.debug(ddl3);
            db.execSQL(ddl3, new String[0]);
        } catch (Exception ex) {
            if (!Logger.errorException(ex)) {
                ex.printStackTrace();
            }
        }
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final synchronized void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A downgrade is handled only on SDK 11 or above; below that, this method changes nothing.
        if (DeviceInfo.getSdkVersion() >= 11) {
            Logger.warn("[Database] Downgrade %d to %d drop tables.", Integer.valueOf(oldVersion), Integer.valueOf(newVersion));
            if (dropTables(db)) {
                onCreate(db);
            } else {
                Logger.warn("[Database] Failed to drop, delete db.");
                // As a fallback the database file is deleted, but only when it exists as a
                // writable path.
                File dbFile = this.context.getDatabasePath(databaseName + "_");
                if (dbFile != null && dbFile.canWrite()) {
                    dbFile.delete();
                }
            }
        }
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final synchronized void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table is dropped whatever the two versions are, so all stored settings and crash
        // records are lost on upgrade.
        Logger.warn("[Database] Upgrade %d to %d , drop tables!", Integer.valueOf(oldVersion), Integer.valueOf(newVersion));
        if (dropTables(db)) {
            onCreate(db);
        } else {
            Logger.warn("[Database] Failed to drop, delete db.");
            File dbFile = this.context.getDatabasePath(databaseName + "_");
            if (dbFile != null && dbFile.canWrite()) {
                dbFile.delete();
            }
        }
    }
}
