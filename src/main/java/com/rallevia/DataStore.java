/*
 * Keeps an app's settings, permission flags and crash records in a local SQLite database reached
 * through one shared instance. Settings live in table t_cf and permission flags in t_pm, each row
 * found by a fixed numeric _id; crash records live in t_cr. Each setter first deletes the rows for
 * its id and then saves one new row. Each getter reads the first stored value and falls back to a
 * default. Database failures are caught and logged, and callers see null, "", 0, -1 or false
 * instead of an exception.
 */
package com.rallevia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public final class DataStore {
    /**
     * Created on the first getInstance call and read under the class lock, so every thread gets
     * the same object.
     */
    private static DataStore instance;
    /**
     * Set by the private constructor and shared by all database methods below.
     */
    private static DatabaseHelper helper;

    private DataStore(Context context) {
        helper = new DatabaseHelper(context);
    }

    /**
     * Returns an open cursor that the caller must close. It returns null when the database cannot
     * be opened or the query throws. The lock covers only the query, not the later reads from the
     * cursor.
     */
    private synchronized Cursor queryTable(final String tableName, final String[] columns, final String selection, final String[] selectionArgs, final String groupBy, final String having, final String orderBy, final String limit) {
        Cursor query = null;
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            if (db != null) {
                query = db.query(false, tableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            }
        } catch (Throwable e) {
            if (Logger.warnException(e)) {
                e.printStackTrace();
                return null;
            }
            return null;
        }
        return query;
    }

    /**
     * Builds a record from the cursor's current row. _up counts as uploaded only when it equals 1,
     * and any other number reads as false. Returns null if any column read throws.
     */
    private static CrashRecord readCrashRecord(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        try {
            CrashRecord cr = new CrashRecord();
            cr.id = cursor.getLong(cursor.getColumnIndex("_id"));
            cr.time = cursor.getLong(cursor.getColumnIndex("_inst"));
            cr.uploaded = cursor.getInt(cursor.getColumnIndex("_up")) == 1;
            cr.data = cursor.getBlob(cursor.getColumnIndex("_data"));
            return cr;
        } catch (Throwable th) {
            if (!Logger.warnException(th)) {
                th.printStackTrace();
                return null;
            }
            return null;
        }
    }

    /**
     * Never creates the instance, so it returns null until getInstance has run once.
     */
    public static DataStore peekInstance() {
        DataStore dataStore;
        synchronized (DataStore.class) {
            dataStore = instance;
        }
        return dataStore;
    }

    /**
     * Only the first caller's context is used to build the helper; later contexts are ignored.
     */
    public static DataStore getInstance(Context context) {
        DataStore dataStore;
        synchronized (DataStore.class) {
            if (instance == null) {
                instance = new DataStore(context);
            }
            dataStore = instance;
        }
        return dataStore;
    }

    /**
     * The string is stored as bytes under row id location with the key "app_conf", and
     * getConfigString turns the bytes back into a string. A null value throws inside the try, so
     * nothing is saved and the row removed by the caller's earlier delete stays gone.
     */
    private void saveConfig(int location, String value) {
        try {
            ConfigRecord record = new ConfigRecord();
            record.id = location;
            record.key = "app_conf";
            record.value = value.getBytes();
            saveConfigRecord(record);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * After a successful replace, record.id is overwritten with the row id SQLite returns. t_cf
     * has no primary key, so that row id can differ from the _id column.
     */
    private void saveConfigRecord(ConfigRecord record) {
        synchronized (this) {
            synchronized (this) {
                try {
                    SQLiteDatabase db = helper.getWritableDatabase();
                    if (db != null) {
                        ContentValues values = configToValues(record);
                        if (values != null) {
                            // "_id" is passed as the null-column hack, which SQLite uses only if
                            // values were empty. configToValues always puts _key, so values are
                            // never empty here.
                            long ret = db.replace("t_cf", "_id", values);
                            if (ret >= 0) {
                                record.id = ret;
                            }
                        }
                    }
                } catch (Throwable e) {
                    if (!Logger.warnException(e)) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Same path as saveConfigRecord, but for t_pm. It returns true only when replace gave a
     * non-negative row id; a missing database, null values or an exception all give false.
     */
    private boolean savePermissionRecord(PermissionRecord record) {
        boolean saved;
        synchronized (this) {
            synchronized (this) {
                saved = false;
                try {
                    SQLiteDatabase db = helper.getWritableDatabase();
                    if (db != null) {
                        ContentValues values = permissionToValues(record);
                        if (values != null) {
                            long ret = db.replace("t_pm", "_id", values);
                            if (ret >= 0) {
                                Logger.debug("[Database] insert %s success.", "t_pm");
                                record.id = ret;
                                saved = true;
                            }
                        }
                    }
                } catch (Throwable e) {
                    if (!Logger.warnException(e)) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return saved;
    }

    /**
     * Returns null for a null record or an empty key, and replace is then skipped. _id is written
     * only when positive, so an id of 0 leaves the column NULL. For example, saveConfig(3, "5")
     * yields _id 3, _key "app_conf" and _value holding the bytes of "5".
     */
    private static ContentValues configToValues(ConfigRecord configRecord) {
        if (configRecord == null || CommonUtils.isEmpty(configRecord.key)) {
            return null;
        }
        try {
            ContentValues values = new ContentValues();
            if (configRecord.id > 0) {
                values.put("_id", Long.valueOf(configRecord.id));
            }
            values.put("_key", configRecord.key);
            if (configRecord.value == null) {
                return values;
            }
            values.put("_value", configRecord.value);
            return values;
        } catch (Throwable th) {
            if (!Logger.warnException(th)) {
                th.printStackTrace();
                return null;
            }
            return null;
        }
    }

    /**
     * Maps a permission record to columns in the same way as configToValues. _agree is stored as
     * an integer, such as 1 for granted.
     */
    private static ContentValues permissionToValues(PermissionRecord permissionRecord) {
        if (permissionRecord == null || CommonUtils.isEmpty(permissionRecord.perm)) {
            return null;
        }
        try {
            ContentValues values = new ContentValues();
            if (permissionRecord.id > 0) {
                values.put("_id", Long.valueOf(permissionRecord.id));
            }
            values.put("_perm", permissionRecord.perm);
            if (permissionRecord.perm == null) {
                return values;
            }
            values.put("_agree", Integer.valueOf(permissionRecord.agree));
            return values;
        } catch (Throwable th) {
            if (!Logger.warnException(th)) {
                th.printStackTrace();
                return null;
            }
            return null;
        }
    }

    /**
     * Reads _id, _key and _value from the current row; any read failure gives null, and the caller
     * skips that row.
     */
    private static ConfigRecord readConfigRecord(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        try {
            ConfigRecord cr = new ConfigRecord();
            cr.id = cursor.getLong(cursor.getColumnIndex("_id"));
            cr.key = cursor.getString(cursor.getColumnIndex("_key"));
            cr.value = cursor.getBlob(cursor.getColumnIndex("_value"));
            return cr;
        } catch (Throwable th) {
            if (!Logger.warnException(th)) {
                th.printStackTrace();
                return null;
            }
            return null;
        }
    }

    /**
     * Returns the first non-null value among the rows with this id. It returns "" when no row
     * matches or on failure, so a stored empty string and a missing setting look the same to
     * callers.
     */
    private String getConfigString(int location) {
        try {
            List<ConfigRecord> configList = queryConfigRecords(location);
            if (configList == null) {
                return "";
            }
            for (ConfigRecord cr : configList) {
                if (cr.value != null) {
                    return new String(cr.value);
                }
            }
            return "";
        } catch (Throwable t) {
            if (Logger.warnException(t)) {
                t.printStackTrace();
                return "";
            }
            return "";
        }
    }

    /**
     * Reads _id, _perm and _agree from the current row, or returns null if a read throws.
     */
    private static PermissionRecord readPermissionRecord(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        try {
            PermissionRecord cr = new PermissionRecord();
            cr.id = cursor.getLong(cursor.getColumnIndex("_id"));
            cr.perm = cursor.getString(cursor.getColumnIndex("_perm"));
            cr.agree = cursor.getInt(cursor.getColumnIndex("_agree"));
            return cr;
        } catch (Throwable th) {
            if (!Logger.warnException(th)) {
                th.printStackTrace();
                return null;
            }
            return null;
        }
    }

    // Returns null when nothing matches or on any failure.
    private List queryConfigRecords(int location) {
        // t_cf's _id is not unique, so every matching row is collected, and rows that cannot be
        // read are left out. The cursor is closed on both the normal path and the failure path.
        synchronized (this) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = helper.getWritableDatabase();
                if (db == null) {
                    return null;
                }
                // The id is put straight into the selection; location 556 gives "_id = 556".
                cursor = db.query("t_cf", null, "_id = " + String.valueOf(location), null, null, null, null);
                if (cursor == null) {
                    return null;
                }
                List list = new ArrayList();
                while (cursor.moveToNext()) {
                    ConfigRecord cr = readConfigRecord(cursor);
                    if (cr != null) {
                        list.add(cr);
                    }
                }
                cursor.close();
                if (list.isEmpty()) {
                    return null;
                }
                return list;
            } catch (Throwable e) {
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            }
        }
    }

    // Returns null when nothing matches or on any failure.
    private List queryPermissionRecords(int location) {
        // Same steps as queryConfigRecords, run on t_pm with PermissionRecord rows.
        synchronized (this) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = helper.getWritableDatabase();
                if (db == null) {
                    return null;
                }
                cursor = db.query("t_pm", null, "_id = " + String.valueOf(location), null, null, null, null);
                if (cursor == null) {
                    return null;
                }
                List list = new ArrayList();
                while (cursor.moveToNext()) {
                    PermissionRecord cr = readPermissionRecord(cursor);
                    if (cr != null) {
                        list.add(cr);
                    }
                }
                cursor.close();
                if (list.isEmpty()) {
                    return null;
                }
                return list;
            } catch (Throwable e) {
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            }
        }
    }

    /**
     * Removes every row with this id, including duplicates, so that the save which follows leaves
     * exactly one row. Failures are only printed.
     */
    private void deleteConfig(int location) {
        synchronized (this) {
            synchronized (this) {
                try {
                    SQLiteDatabase db = helper.getWritableDatabase();
                    if (db != null) {
                        db.delete("t_cf", "_id = " + String.valueOf(location), null);
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        }
    }

    /**
     * Removes all t_pm rows with this id before a new permission row is saved.
     */
    private void deletePermission(int location) {
        synchronized (this) {
            synchronized (this) {
                try {
                    SQLiteDatabase db = helper.getWritableDatabase();
                    if (db != null) {
                        db.delete("t_pm", "_id = " + String.valueOf(location), null);
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the number of rows deleted, or 0 when the database is unavailable or the delete
     * throws. The where clause is used as given with no arguments; under SQLiteDatabase.delete, a
     * null clause deletes every row.
     */
    public final int deleteRows(String tableName, String whereClause) {
        int row = 0;
        synchronized (this) {
            synchronized (this) {
                try {
                    SQLiteDatabase db = helper.getWritableDatabase();
                    if (db != null) {
                        row = db.delete(tableName, whereClause, null);
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        }
        return row;
    }

    /**
     * t_cr's _id is an INTEGER PRIMARY KEY, so values carrying an existing _id replace that row.
     * The result is the new row id, or -1 if replace failed. It is 0 when the database or the
     * values are null, or when an exception is thrown.
     */
    public final long insertCrash(ContentValues values) {
        long j = 0;
        synchronized (this) {
            synchronized (this) {
                try {
                    SQLiteDatabase db = helper.getWritableDatabase();
                    if (db != null && values != null) {
                        long id = db.replace("t_cr", "_id", values);
                        if (id >= 0) {
                            Logger.debug("[Database] insert crash success.");
                        } else {
                            Logger.warn("[Database] replace crash error.");
                        }
                        j = id;
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        }
        return j;
    }

    /**
     * The count is stored as a decimal string, so 12 is saved as "12" and getSessionCount parses
     * it back.
     */
    public final void setSessionCount(int count) {
        deleteConfig(3);
        saveConfig(3, String.valueOf(count));
    }

    public final void setReportUrl(String reportUrl) {
        deleteConfig(556);
        saveConfig(556, reportUrl);
    }

    /**
     * Stored as "1" or "0", which isUploadEnabled compares against "1".
     */
    public final void setUploadEnabled(boolean value) {
        String intValue = value ? "1" : "0";
        deleteConfig(558);
        saveConfig(558, intValue);
    }

    public final void setAppVersion(String appVersion) {
        deleteConfig(7);
        saveConfig(7, appVersion);
    }

    public final String getReportUrl() {
        return getConfigString(556);
    }

    public final void setReportTime(long time) {
        deleteConfig(557);
        saveConfig(557, String.valueOf(time));
    }

    public final String getDeviceId() {
        return getConfigString(4);
    }

    /**
     * The flag is stored in t_pm row 1 with perm "INTERNET" and agree 1 or 0, and
     * getInternetPermission reads it back.
     */
    public final void setInternetPermission(boolean grant) {
        try {
            deletePermission(1);
            PermissionRecord pr = new PermissionRecord();
            pr.id = 1L;
            pr.perm = "INTERNET";
            pr.agree = grant ? 1 : 0;
            savePermissionRecord(pr);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public final void setAppKey(String appKey) {
        deleteConfig(2);
        saveConfig(2, appKey);
    }

    public final void setDebugMode(boolean value) {
        String intValue = value ? "1" : "0";
        deleteConfig(9);
        saveConfig(9, intValue);
    }

    /**
     * The flag is stored in t_pm row 2 with perm "READ_LOGS", which getReadLogsPermission reads.
     */
    public final void setReadLogsPermission(boolean grant) {
        try {
            deletePermission(2);
            PermissionRecord pr = new PermissionRecord();
            pr.id = 2L;
            pr.perm = "READ_LOGS";
            pr.agree = grant ? 1 : 0;
            savePermissionRecord(pr);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public final void setDeviceId(String deviceId) {
        deleteConfig(4);
        saveConfig(4, deviceId);
    }

    public final void setFirstRunTime(long time) {
        deleteConfig(8);
        saveConfig(8, String.valueOf(time));
    }

    public final void setDeviceModel(String deviceModel) {
        deleteConfig(5);
        saveConfig(5, deviceModel);
    }

    /**
     * Returns true when nothing is stored. Once a value exists, only "1" means enabled.
     */
    public final boolean isUploadEnabled() {
        String v = getConfigString(558);
        if (!v.isEmpty()) {
            return v.equals("1");
        }
        return true;
    }

    public final String getAppKey() {
        return getConfigString(2);
    }

    public final void setOsVersion(String osVersion) {
        deleteConfig(6);
        saveConfig(6, osVersion);
    }

    public final String getAppVersion() {
        return getConfigString(7);
    }

    public final String getDeviceModel() {
        return getConfigString(5);
    }

    public final String getOsVersion() {
        return getConfigString(6);
    }

    /**
     * Returns 0 when no value is stored or the text is not a long; for example, "abc" raises
     * NumberFormatException and gives 0.
     */
    public final long getFirstRunTime() {
        String v = getConfigString(8);
        if (!v.isEmpty()) {
            try {
                return Long.parseLong(v);
            } catch (Throwable e) {
                e.printStackTrace();
                return 0L;
            }
        }
        return 0L;
    }

    /**
     * Returns false when nothing is stored; otherwise returns true only for "1".
     */
    public final boolean isDebugMode() {
        String v = getConfigString(9);
        if (!v.isEmpty()) {
            return v.equals("1");
        }
        return false;
    }

    /**
     * Reads row id 10, which setChannel writes.
     */
    public final String getChannel() {
        return getConfigString(10);
    }

    /**
     * Returns 0 when the value is missing or does not fit an int; "3000000000" fails to parse and
     * gives 0.
     */
    public final int getSessionCount() {
        String v = getConfigString(3);
        if (!v.isEmpty()) {
            try {
                return Integer.parseInt(v);
            } catch (Throwable t) {
                t.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    /**
     * Returns -1 when no row exists or on failure. Otherwise the loop returns the agree value of
     * the first row it reads.
     */
    public final int getInternetPermission() {
        try {
            List<PermissionRecord> prs = queryPermissionRecords(1);
            if (prs == null) {
                return -1;
            }
            for (PermissionRecord pr : prs) {
                return pr.agree;
            }
            return -1;
        } catch (Throwable th) {
            if (Logger.warnException(th)) {
                th.printStackTrace();
                return -1;
            }
            return -1;
        }
    }

    /**
     * Same lookup as getInternetPermission, using row id 2.
     */
    public final int getReadLogsPermission() {
        try {
            List<PermissionRecord> prs = queryPermissionRecords(2);
            if (prs == null) {
                return -1;
            }
            for (PermissionRecord pr : prs) {
                return pr.agree;
            }
            return -1;
        } catch (Throwable th) {
            if (Logger.warnException(th)) {
                th.printStackTrace();
                return -1;
            }
            return -1;
        }
    }

    public final void setChannel(String channel) {
        deleteConfig(10);
        saveConfig(10, channel);
    }

    /**
     * Parses the time written by setReportTime, or returns 0 if it is missing or not a number.
     */
    public final long getReportTime() {
        String v = getConfigString(557);
        if (!v.isEmpty()) {
            try {
                return Long.parseLong(v);
            } catch (Throwable e) {
                e.printStackTrace();
                return 0L;
            }
        }
        return 0L;
    }

    public final void setUserId(long userId) {
        deleteConfig(1);
        saveConfig(1, String.valueOf(userId));
    }

    /**
     * Parses the long written by setUserId, or returns 0 if it is missing or not a number.
     */
    public final long getUserId() {
        String v = getConfigString(1);
        if (!v.isEmpty()) {
            try {
                return Long.parseLong(v);
            } catch (Throwable e) {
                e.printStackTrace();
                return 0L;
            }
        }
        return 0L;
    }

    public final long getFirstCrashId() {
        // The highest id, first in descending order, so id + 1 is free. The result is 0 when the
        // table is empty or the row cannot be read.
        Cursor cursor = queryTable("t_cr", new String[]{"_id", "_inst", "_up", "_data"}, null, null, null, null, "_id DESC", "1");
        // queryTable was given limit "1", so at most one row is read. The cursor is closed before
        // the id is returned.
        if (cursor != null && cursor.moveToNext()) {
            CrashRecord record = readCrashRecord(cursor);
            cursor.close();
            if (record != null) {
                return record.id;
            }
            return 0L;
        }
        if (cursor != null) {
            cursor.close();
        }
        return 0L;
    }

    /**
     * Reads every t_cr row in no set order. It returns null if the query fails or throws, and an
     * empty list for an empty table. Rows that cannot be read are not returned; they are deleted.
     */
    public final List<CrashRecord> loadCrashRecords() {
        List<CrashRecord> list = new ArrayList();
        Cursor cursor = null;
        String predicate = "";
        try {
            cursor = queryTable("t_cr", new String[]{"_id", "_inst", "_up", "_data"}, null, null, null, null, null, null);
            if (cursor == null) {
                return null;
            }
            while (cursor.moveToNext()) {
                CrashRecord record = readCrashRecord(cursor);
                if (record != null) {
                    list.add(record);
                } else {
                    // Builds an OR clause from the ids of unreadable rows; unreadable rows 4 and 9
                    // give " or _id = 4 or _id = 9".
                    predicate = predicate + " or _id = " + cursor.getLong(cursor.getColumnIndex("_id"));
                }
            }
            String predicate2 = predicate.toString();
            if (predicate2.length() > 0) {
                // Rows that could not be read are removed; the leading " or " is cut off.
                Logger.warn("deleted %s illegal data %d", "t_cr", peekInstance().deleteRows("t_cr", predicate2.substring(4)));
            }
            // The cursor is closed only after the delete, so the delete runs while the cursor is
            // still open.
            cursor.close();
            return list;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
                return null;
            }
            return null;
        }
    }

    /**
     * Sets _up to 1 for the row with this id, so readCrashRecord then reports it as uploaded. An
     * id with no row changes nothing, and errors are only logged.
     */
    public final void markCrashUploaded(long id) {
        synchronized (this) {
            synchronized (this) {
                try {
                    SQLiteDatabase db = helper.getWritableDatabase();
                    if (db != null) {
                        StringBuilder sb = new StringBuilder();
                        sb.setLength(0);
                        // For example, id 42 builds "UPDATE t_cr SET _up=1 where _id=42".
                        String sqlstr = sb.append("UPDATE ").append("t_cr").append(" SET _up=1 where _id=").append(id).toString();
                        db.execSQL(sqlstr, new String[0]);
                    }
                } catch (Throwable e) {
                    if (Logger.warnException(e)) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
