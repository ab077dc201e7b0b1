/*
 * Keeps app settings, user tokens and order history in a local SQLite file, with optional
 * per-column encryption. openDatabase creates four tables, then loadOrCreateDbInfo reads or writes
 * a single db_info row that holds the encryption flag, key version and key. The save methods
 * encrypt every column value before binding it. The load and query methods decrypt each column
 * they read. Lookups encrypt the search value and compare it against the stored column.
 * setKeyConfig must be called before openDatabase to affect a new file; for an existing file, the
 * stored settings replace it.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.jj.sdkcomtools.utils.Base64;
import cn.jj.sdkcomtools.utils.Container.TableRow;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.SimpleCrypto;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.sdkcomtools.utils.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareDatabase {
	public static final String TAG = "CombPlatShareDB";
	
	// 包信息表:
	public static final String CREATE_APP_CONF_SQL = "create table if not exists app_conf(" +
		"app_package text primary key, user_id text, pay_conf text, reserve1 text, reserve2 text) ;";
	/**
	 * The primary key on app_package makes "replace into" overwrite the existing row for the same
	 * package, and the reserve columns are reset to null.
	 */
	public static final String INSERT_APP_CONF_SQL = 
		"replace into app_conf(" +
		"app_package, user_id, pay_conf) values (?,?,?) ;";
	/**
	 * toArray must list values in the same order as the columns in INSERT_APP_CONF_SQL.
	 */
	public static class AppConfig {
		public String appPackage;
		public String userId;
		public String payConf;
		
		public String[] toArray() {
			return new String[]{appPackage, userId, payConf};
		}
	}
	
	// 用户信息表:
	public static final String CREATE_USER_CONF_SQL = "create table if not exists user_conf(" +
	    "user_id text primary key, login_param text, acc_token text, ref_token text, " +
		"acc_expires text, ref_expires text, reserve1 text, reserve2 text) ;";
	public static final String INSERT_USER_CONF_SQL = 
		"replace into user_conf(" +
		"user_id, login_param, acc_token, ref_token, acc_expires, ref_expires) values (?,?,?,?,?,?) ;";
	public static class UserConfig {
		public String userId;
		public String loginParam;
		public String accToken;
		public String refToken;
		public String accExpires;
		public String refExpires;
		
		public String[] toArray() {
			return new String[]{userId, loginParam, accToken, refToken, accExpires, refExpires};
		}
		
		/**
		 * accExpires holds absolute time in seconds as text, so the result is expiry minus now and
		 * becomes negative once the token has expired.
		 */
		public int getAccTokenRemainingSeconds() {
			int expiredSeconds = StringUtils.convertToInt(accExpires);
			int nowSeconds = SystemUtils.currentTimeSeconds();
			return expiredSeconds - nowSeconds;
		}
		
		/**
		 * True when fewer than 660 seconds remain; for example, 600 seconds left gives true.
		 */
		public boolean needsAccTokenRefresh() {
			return getAccTokenRemainingSeconds() < ACCESS_TOKEN_REFRESH_SECONDS ? true : false;
		}
		
		/**
		 * Needs more than 60 seconds left. Between 61 and 659 seconds, a token is both usable and
		 * due for refresh.
		 */
		public boolean isAccTokenUsable() {
			return getAccTokenRemainingSeconds() > ACCESS_TOKEN_MIN_SECONDS ? true : false;
		}
		
		/**
		 * An empty refresh token is never usable. Otherwise it is usable only with more than 300
		 * seconds left.
		 */
		public boolean isRefTokenUsable() {
			if (StringUtils.isEmptyString(refToken))
				return false;
			
			int expiredSeconds = StringUtils.convertToInt(refExpires);
			int nowSeconds = SystemUtils.currentTimeSeconds();
			return expiredSeconds - nowSeconds > REFRESH_TOKEN_MIN_SECONDS ? true : false;
		}
	}
	
	// 订单记录表:
	public static final String CREATE_ORDER_HISTORY_SQL = "create table if not exists order_history(" +
		"id integer primary key autoincrement, app_order text, order_detail text, jj_order text, " +
		"order_time text, status text, user_id text, app_package text, reserve1 text, reserve2 text) ;";
	/**
	 * The insert omits the autoincrement id, so each save adds a new row: saving the same order
	 * twice stores two rows.
	 */
	public static final String INSERT_ORDER_HISTORY_SQL = 
		"replace into order_history(" +
		"app_order, order_detail, jj_order, order_time, status, user_id, app_package) values " +
		"(?,?,?,?,?,?,?) ;";
	public static class OrderRecord {
		public String appOrder;
		public String orderDetail;
		public String jjOrder;
		public String orderTime;
		public String status;
		public String userId;
		public String appPackage;
		
		public String[] toArray() {
			return new String[]{appOrder, orderDetail, jjOrder, orderTime, status, userId, appPackage};
		}
	}
	
	// 数据库信息表，保存加密设置和密钥:
	public static final String CREATE_DB_INFO_SQL = "create table if not exists db_info(" +
			"id text primary key, info1 text, info2 text, info3 text, info4 text)";
	public static final String INSERT_DB_INFO_SQL = 
		"replace into db_info("+
		"id, info1, info2, info3, info4) values (?,?,?,?,?) ;";
	/**
	 * Id of the single row db_info is expected to hold.
	 */
	public static final String DB_INFO_ID = "1000";
	public static class DbInfo {
		public String id;
		public String info1;
		public String info2;
		public String info3;
		public String info4;
		
		/**
		 * Returns -1 when no version was stored.
		 */
		public int getKeyVersion() {
			if (info1 == null) {
				return -1;
			} else {
				return StringUtils.convertToInt(info1);
			}
		}
		
		/**
		 * Only the exact text "1" counts as encrypted.
		 */
		public boolean isEncrypted() {
			if (info2 != null && info2.equals("1")) {
				return true;
			}
			
			return false;
		}
		
		public String[] toArray() {
			return new String[]{id, info1, info2, info3, info4};
		}
	}
	
	public SQLiteDatabase db;
	public boolean encryptEnabled;
	/**
	 * Written to info1 when db_info is created, and replaced by the stored value when an existing
	 * database is opened.
	 */
	public int keyVersion;
	/**
	 * Generated for a new encrypted database and stored as Base64 in info3; decoded from there
	 * when the database is reopened.
	 */
	public byte[] cryptoKey;
	public static final int ACCESS_TOKEN_REFRESH_SECONDS = 11 * 60;
	public static final int ACCESS_TOKEN_MIN_SECONDS = 60;
	public static final int REFRESH_TOKEN_MIN_SECONDS = 5 * 60;
	
	// 设置密钥的版本号和是否启用加密功能。默认不加密
	public void setKeyConfig(int version, boolean needEncrypt) {
		// These values only reach a database whose db_info row is created by the next openDatabase
		// call.
		this.keyVersion = version;
		this.encryptEnabled = needEncrypt;
	}
	
	/**
	 * Table creation uses "if not exists", so reopening a file keeps its data. Any exception is
	 * logged and the method returns false.
	 */
	public boolean openDatabase(String dbPath) {
		boolean result = false;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
			db.execSQL(CREATE_USER_CONF_SQL);
			db.execSQL(CREATE_APP_CONF_SQL);
			db.execSQL(CREATE_ORDER_HISTORY_SQL);
			db.execSQL(CREATE_DB_INFO_SQL);
			// Must run after the tables exist, because it queries db_info, and before any save or
			// query, because it sets the encryption state.
			loadOrCreateDbInfo();
			result = true;
		} catch (Exception ex) {
			LogUtils.logE(LogUtils.autoTag(TAG), "open database exception:" + ex.toString());
		}
		
		return result;
	}
	
	public void closeDatabase() {
		if (db != null) {
			db.close();
		}
	}
	
	/**
	 * Every column is encrypted, including the primary key app_package, so lookups must use
	 * encryptValue on the key.
	 */
	public void saveAppConfig(AppConfig appConf) {
		String[] values = encryptValues(appConf.toArray());
		executeSql(INSERT_APP_CONF_SQL, values);
	}
	
	public void saveUserConfig(UserConfig uconf) {
		String[] values = encryptValues(uconf.toArray());
		executeSql(INSERT_USER_CONF_SQL, values);
	}
	
	public void saveOrder(OrderRecord order) {
		String[] values = encryptValues(order.toArray());
		executeSql(INSERT_ORDER_HISTORY_SQL, values);
	}
	
	/**
	 * Builds the WHERE clause from whichever ids are non-empty and returns null when both are
	 * empty. Each value is encrypted and then has its quotes doubled before it goes into the
	 * double-quoted literal. Only the first matching row is returned.
	 */
	public OrderRecord queryOrder(String appOrderId, String jjOrderId) {
		String sql;
		if (StringUtils.isEmptyString(appOrderId)) {
			if (StringUtils.isEmptyString(jjOrderId)) {
				return null;
			} else {
				sql = StringUtils.format("select * from order_history where jj_order = \"%s\" ;", escapeQuotes(encryptValue(jjOrderId)));
			}
		} else {
			if (StringUtils.isEmptyString(jjOrderId)) {
				sql = StringUtils.format("select * from order_history where app_order = \"%s\" ;", escapeQuotes(encryptValue(appOrderId)));
			} else {
				sql = StringUtils.format("select * from order_history where app_order = \"%s\" and jj_order = \"%s\" ;", 
					escapeQuotes(encryptValue(appOrderId)), escapeQuotes(encryptValue(jjOrderId)));
			}
		}
		
		// Only the columns listed here are copied into each row, so any column read below must
		// appear in this list.
		List<TableRow> rows = rawQuery(sql, "app_order", "order_detail", "jj_order",
			"order_time", "status", "user_id", "app_package");
		if (rows == null || rows.isEmpty()) {
			return null;
		}
		
		TableRow row = rows.get(0);
		OrderRecord orderRec = new OrderRecord();
		orderRec.appOrder = decryptValue(row.get("app_order"));
		orderRec.orderDetail = decryptValue(row.get("order_detail"));
		orderRec.jjOrder = decryptValue(row.get("jj_order"));
		orderRec.orderTime = decryptValue(row.get("order_time"));
		orderRec.appPackage = decryptValue(row.get("app_package"));
		orderRec.userId = decryptValue(row.get("user_id"));
		orderRec.status = decryptValue(row.get("status"));
		return orderRec;
	}
	
	/**
	 * Uses the same clause selection as queryOrder. Returns null, not an empty list, when nothing
	 * matches or both filters are empty.
	 */
	public List<OrderRecord> queryOrders(String userId, String appPackage) {
		String sql;
		if (StringUtils.isEmptyString(appPackage)) {
			if (StringUtils.isEmptyString(userId)) {
				return null;
			} else {
				sql = StringUtils.format("select * from order_history where user_id = \"%s\" ;", escapeQuotes(encryptValue(userId)));
			}
		} else {
			if (StringUtils.isEmptyString(userId)) {
				sql = StringUtils.format("select * from order_history where app_package = \"%s\" ;", escapeQuotes(encryptValue(appPackage)));
			} else {
				sql = StringUtils.format("select * from order_history where user_id = \"%s\" and app_package = \"%s\" ;", 
					escapeQuotes(encryptValue(userId)), escapeQuotes(encryptValue(appPackage)));
			}
		}
		
		List<TableRow> rows = rawQuery(sql, "app_order", "order_detail", "jj_order",
				"order_time", "status", "user_id", "app_package");
		if (rows == null || rows.isEmpty()) {
			return null;
		}
		
		List<OrderRecord> orders = new ArrayList<OrderRecord>();
		for (TableRow row : rows) {
			OrderRecord orderRec = new OrderRecord();
			orderRec.appOrder = decryptValue(row.get("app_order"));
			orderRec.orderDetail = decryptValue(row.get("order_detail"));
			orderRec.jjOrder = decryptValue(row.get("jj_order"));
			orderRec.orderTime = decryptValue(row.get("order_time"));
			orderRec.appPackage = decryptValue(row.get("app_package"));
			orderRec.userId = decryptValue(row.get("user_id"));
			orderRec.status = decryptValue(row.get("status"));
			orders.add(orderRec);
		}
		return orders;
	}
	/**
	 * Keeps the rows whose id is greater than max(id) - maxStoreCount. With a largest id of 120
	 * and a count of 100, ids up to 20 are deleted. On an empty table the subquery yields null and
	 * nothing is deleted.
	 */
	public void deleteOldOrders(int maxStoreCount) {
		String sql = StringUtils.format("delete from order_history where id <= " +
                "(select max(id) - %d from order_history)", maxStoreCount);
		executeSql(sql, null);
	}
	
	/**
	 * Returns null for an empty table. Keys are the decrypted package names, which are unique
	 * because app_package is the primary key.
	 */
	public Map<String, AppConfig> loadAppConfigs() {
		List<TableRow> rows = rawQuery(StringUtils.format("select * from app_conf ;"), 
			"app_package", "user_id", "pay_conf");
		if (rows == null || rows.isEmpty()) {
			return null;
		}
		
		Map<String, AppConfig> apps = new HashMap<String, AppConfig>();
		for (TableRow row : rows) {
			AppConfig app = new AppConfig();
			app.appPackage = decryptValue(row.get("app_package"));
			app.payConf = decryptValue(row.get("pay_conf"));
			app.userId = decryptValue(row.get("user_id"));
			apps.put(app.appPackage, app);
		}
		LogUtils.logIII(LogUtils.autoTag(TAG), "aconf=" + apps.toString());
		return apps;
	}
	
	public Map<String, UserConfig> loadUserConfigs() {
		List<TableRow> rows = rawQuery(StringUtils.format("select * from user_conf ;"), 
			"user_id", "login_param", "acc_token", "ref_token", "acc_expires", "ref_expires");
		if (rows == null || rows.isEmpty()) {
			return null;
		}
		
		Map<String, UserConfig> userConfigs = new HashMap<String, UserConfig>();
		for (TableRow row : rows) {
			UserConfig uconf = new UserConfig();
			uconf.loginParam = decryptValue(row.get("login_param"));
			uconf.accToken = decryptValue(row.get("acc_token"));
			uconf.refToken = decryptValue(row.get("ref_token"));
			uconf.userId = decryptValue(row.get("user_id"));
			uconf.accExpires = decryptValue(row.get("acc_expires"));
			uconf.refExpires = decryptValue(row.get("ref_expires"));
			
			// Rows whose user id is "-1" are skipped, so this method can return an empty map
			// rather than null.
			if (uconf.userId.equals(String.valueOf(-1))) {
				// 不插用户配置
			} else {
				userConfigs.put(uconf.userId, uconf);
			}
		}
		
		LogUtils.logIII(LogUtils.autoTag(TAG), "uconf=" + userConfigs.toString());
		return userConfigs;
	}
	
	public Map<String, UserConfig> loadUserConfigsByAppPackage(String appPackage) {
		// The subquery compares encrypted package values and returns the encrypted user_id, which
		// matches user_conf directly because both tables use the same key.
		List<TableRow> rows = rawQuery(StringUtils.format(
			"select * from user_conf where user_id = (select user_id from app_conf where app_package = \"%s\") ;", 
			escapeQuotes(encryptValue(appPackage))), "user_id", "login_param", "acc_token", "ref_token", 
				"acc_expires", "ref_expires");
		if (rows == null || rows.isEmpty()) {
			return null;
		}
		
		Map<String, UserConfig> userConfigs = new HashMap<String, UserConfig>();
		for (TableRow row : rows) {
			UserConfig uconf = new UserConfig();
			uconf.loginParam = decryptValue(row.get("login_param"));
			uconf.accToken = decryptValue(row.get("acc_token"));
			uconf.refToken = decryptValue(row.get("ref_token"));
			uconf.userId = decryptValue(row.get("user_id"));
			uconf.accExpires = decryptValue(row.get("acc_expires"));
			uconf.refExpires = decryptValue(row.get("ref_expires"));
			
			if (uconf.userId.equals(String.valueOf(-1))) {
				// 不插用户配置
			} else {
				userConfigs.put(uconf.userId, uconf);
			}
		}
		
		LogUtils.logIII(LogUtils.autoTag(TAG), "uconf=" + userConfigs.toString());
		return userConfigs;
	}
	
	/**
	 * On a new file, inserts the db_info row from setKeyConfig's values. On an existing file,
	 * loads the stored settings into the fields instead.
	 */
	public void loadOrCreateDbInfo() {
		String sql = StringUtils.format("select * from db_info where id = \"%s\" ;", DB_INFO_ID);
		List<TableRow> rows = rawQuery(sql, "info1", "info2", "info3");
		if (rows == null || rows.isEmpty()) {
			// 新库，插入第一条数据
			DbInfo dbInfo = new DbInfo();
			dbInfo.id = DB_INFO_ID;
			dbInfo.info1 = String.valueOf(keyVersion);
			dbInfo.info4 = "";
			if (encryptEnabled) {
				cryptoKey = SimpleCrypto.generateKey();
				dbInfo.info2 = "1";
				dbInfo.info3 = Base64.encode(cryptoKey);
			} else {
				dbInfo.info2 = "0";
				dbInfo.info3 = "";
			}
			// Written directly, without encryptValues, so the flag and key can be read back before
			// any decryption is possible.
			executeSql(INSERT_DB_INFO_SQL, dbInfo.toArray());
		} else {
			// 已存在，导入已有设置
			TableRow row = rows.get(0);
			keyVersion = StringUtils.convertToInt(row.get("info1"));
			// Stored settings override whatever setKeyConfig set.
			encryptEnabled = row.get("info2").equals("1") ? true : false;
			if (encryptEnabled) {
				cryptoKey = Base64.decode(row.get("info3"));
			}
		}
	}
	
	/**
	 * Returns false when no database is open, when the SQL is empty, or when execution throws (the
	 * exception is logged). With null bindArgs the plain execSQL form is used, as deleteOldOrders
	 * does.
	 */
	public final boolean executeSql(String sql, Object[] bindArgs) {
		if (db == null || StringUtils.isEmptyString(sql)) {
			return false;
		}
		
		boolean result = false;
		try {
			if (bindArgs == null) {
				db.execSQL(sql);
			} else {
				db.execSQL(sql, bindArgs);
			}
			result = true;
		} catch (Exception ex) {
			LogUtils.logE(LogUtils.autoTag(TAG), "execSQL encounter exception:" + ex.toString(), "sql:" + sql);
		}

		return result;
	}
	
	/**
	 * Returns null when no database is open, when the SQL is empty, when the query fails, or when
	 * there are no rows. Otherwise it returns one TableRow per result row with only the requested
	 * columns. A failing column is logged and left out, but its row is still added.
	 */
	public List<TableRow> rawQuery(String sql, String... columns) {
		if (db == null) {
			return null;
		}
		if (StringUtils.isEmptyString(sql)) {
			return null;
		}
		
		Cursor cur = null;
		try {
			cur = db.rawQuery(sql, null);
		} catch (Exception ex) {
			LogUtils.logE(LogUtils.autoTag(TAG), "rawQuery database exception:" + ex.toString());
		}
		if (cur == null) {
			return null;
		}
		
		List<TableRow> rows = null;
		if (cur.getCount() > 0) {
			rows = new ArrayList<TableRow>();
			cur.moveToFirst();
			while (cur.isAfterLast() == false) {
				TableRow row = new TableRow();
				for (String column : columns) {
					try {
						int index = cur.getColumnIndex(column);
						String value = cur.getString(index);
						row.add(column, value);
					} catch (Exception ex) {
						LogUtils.logE(LogUtils.autoTag(TAG), "do query exception:" + ex.toString());
					}
				}
				rows.add(row);
				
				cur.moveToNext();
			}
		}

		cur.close();
		return rows;
	}
	
	// 转义双引号，避免拼接进SQL的值破坏语句
	private static String escapeQuotes(String value) {
		// Doubles each double quote so the value stays inside a double-quoted SQL literal: a"b
		// becomes a""b. Null passes through.
		return value == null ? null : value.replace("\"", "\"\"");
	}
	
	/**
	 * Returns the value unchanged when encryption is off. When it is on, the result is what save
	 * methods store, which lets WHERE clauses compare against stored columns.
	 */
	public String encryptValue(String value) {
		if (encryptEnabled) {
			return SimpleCrypto.encrypt(cryptoKey, value);
		} else {
			return value;
		}
	}
	
	public String decryptValue(String value) {
		if (encryptEnabled) {
			return SimpleCrypto.decrypt(cryptoKey, value);
		} else {
			return value;
		}
	}
	
	/**
	 * Returns a new array when encrypting and the same array otherwise; the input array is never
	 * modified.
	 */
	public String[] encryptValues(String[] values) {
		if (encryptEnabled) {
			String[] newValues = new String[values.length];
			for (int i = 0; i < values.length; ++i) {
				newValues[i] = SimpleCrypto.encrypt(cryptoKey, values[i]);
			}
			return newValues;
		} else {
			return values;
		}
	}
	
	/**
	 * Counterpart of encryptValues: a new decrypted array when encryption is on, the same array
	 * otherwise.
	 */
	public String[] decryptValues(String[] values) {
		if (encryptEnabled) {
			String[] newValues = new String[values.length];
			for (int i = 0; i < values.length; ++i) {
				newValues[i] = SimpleCrypto.decrypt(cryptoKey, values[i]);
			}
			return newValues;
		} else {
			return values;
		}
	}
}
