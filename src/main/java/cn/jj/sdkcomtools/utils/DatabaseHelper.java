/*
 * Wraps one SQLite database. The constructor opens it writable through SchemaOpenHelper, which
 * runs the given schema statements when the file is first created. Reads go through queryData,
 * which copies chosen columns into TableRow objects. Writes go through _execSql, or through a
 * single transaction for lists. SQL errors are logged rather than thrown, except during schema
 * creation. Call close when done.
 */
package cn.jj.sdkcomtools.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.jj.sdkcomtools.utils.Container.TableRow;
import cn.jj.sdkcomtools.utils.Interface.ITableRow;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库帮助类，用于帮助客户端对sqlite进行操作
 */

public class DatabaseHelper {
    
    public final static String TAG = "DatabaseHelper";
    
    
    public SQLiteDatabase database;
    public SchemaOpenHelper sqliteHelper;
    
    /**
     * 构造函数
     * @param context
     * @param dbName
     * @param version
     * @param sqlStatements 数据库构造语句集合
     */
    public DatabaseHelper(Context context, String dbName, int version,  List<String> sqlStatements){
        super();
        
        sqliteHelper = new SchemaOpenHelper(context, dbName, version, sqlStatements);
        // Opening here creates the file on first use and runs onCreate, so a failing schema
        // statement surfaces as a RuntimeException from this constructor.
        database = sqliteHelper.getWritableDatabase();
    }
    
    /**
     * 关闭数据库
     */
    public void close() {
        sqliteHelper.close();
    }
    
    /**
     * 查询数据
     * @param sql
     * @param fieldNames 返回字段值的列
     */
    public List<TableRow> queryData(String sql, String...fieldNames) {
        if (database == null) {
            return null;
        }
        
        Cursor query = null;
        try {
            // A failed query is logged and leaves query null, so the method returns null.
            query = database.rawQuery(sql, null);
        } catch (Exception e) {
            LogUtils.logE(LogUtils.autoTag(TAG), "rawQuery encounter exception:" 
                                + e.toString(), "sql:" + sql);
        }
        
        if (query == null) {
            return null;
        }
        
        List<TableRow> rows = null;
        try {
            int resultCount = query.getCount();
            // No matching rows also gives null rather than an empty list, so callers must check
            // for null.
            if (resultCount > 0) {
                rows = new ArrayList<TableRow>();
                TableRow row = null;
                query.moveToFirst();
                while (!query.isAfterLast()) {
                    row = new TableRow();
                    for (String fieldName : fieldNames) {
                        // Each name must be a column of the result, and values are read as strings
                        // whatever their stored type. For example, fieldNames "id" and "name" give
                        // rows with exactly those two entries each.
                        row.add(fieldName, query.getString(query.getColumnIndex(fieldName)));
                    }
                    rows.add(row);
                    query.moveToNext();
                }
            }
        } finally {
            // Closes the cursor even if reading a row throws.
            query.close();
        }


        return rows;
    }
    

    
    /**
     * 执行sql语句
     * @param sql
     * @param sqlPara
     * @return 执行成功返回true
     */
    private boolean _execSql(String sql, Object[] sqlPara) {
        if (database == null || StringUtils.isEmptyString(sql)) {
            return false;
        }
        try {
            if (sqlPara == null) {
                database.execSQL(sql);
            } else {
                // sqlPara binds to the ? placeholders in order; null means the statement has no
                // parameters.
                database.execSQL(sql, sqlPara);
            }
            return true;
        } catch (Exception e) {
            LogUtils.logE(LogUtils.autoTag(TAG), "execSQL encounter exception:" 
                    + e.toString(), "sql:" + sql);
        }
        return false;
    }
    

    /**
     * 更新数据
     * @param sql
     * @param sqlPara
     */
    public void updateData(String sql, Object[] sqlPara){
        // The success flag from _execSql is dropped, so failures show only in the log.
        _execSql(sql, sqlPara);
    }
    
    
    /**
     * 增加一个数据
     * @param obj
     */
    public void addData(ITableRow obj){
        _execSql(obj.insertSql(), obj.fields());
    }
    
    /**
     * 增加多个数据
     * @param objs
     */
    public void addData(List<? extends ITableRow> objs){
        
        if (database == null) {
            return;
        }
        try {
            database.beginTransaction();
            for (ITableRow obj : objs){
                database.execSQL(obj.insertSql(), obj.fields());
            }
            // Reached only if every insert ran; without it endTransaction rolls back. For example,
            // with three rows where the second fails, none are stored.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils.logE(LogUtils.autoTag(TAG), "add data encounter exception:" + e.toString());
        }
        finally {
            database.endTransaction();
        }
        
    }
    
    public static class SchemaOpenHelper extends SQLiteOpenHelper {
        public List<String> sqlStatements;
        
        public SchemaOpenHelper(Context context, String dbName, int version, List<String> sqls) {
            super(context, dbName, null, version);
            this.sqlStatements = sqls;
        }
        
        @Override
        public void onCreate(SQLiteDatabase db) {
            // Statements run in list order. An exception stops the rest; it is logged and
            // rethrown.
            if (sqlStatements != null) {
                try {
                    for (String sql : sqlStatements) {
                        db.execSQL(sql);
                    }
                } catch (Exception e) {
                    LogUtils.logE(LogUtils.autoTag(TAG), "init database encounter exception:" 
                            + e.toString());
                    throw new RuntimeException(e);
                }
            }
        }
        
        /**
         * A higher version runs nothing here, so sqlStatements apply only when the database file
         * is first created.
         */
        @Override
        public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
        }
    }
}
