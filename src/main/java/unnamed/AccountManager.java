/*
 * Keeps the accounts that logged in as a JSON array string in SharedPreferences, read and written
 * through SharedPrefUtils. saveLoginUser rebuilds the whole array on each login, and
 * getRecentLoginInfo returns the first entries of it. getInstance creates one shared instance on
 * first use, holding the application context.
 */
package unnamed;

import android.content.Context;

import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.SharedPrefUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The accounts that logged in on this device, most recent first, kept in the user data prefs.
 */
public class AccountManager {
    public static final String PREFS = "cn.jj.jjgamesdk.user.data";
    public static final String KEY = "user.recent.logins";
    /**
     * Upper bound on the number of entries a save writes.
     */
    public static final int MAX = 10;
    public static AccountManager instance;
    public Context context;

    public AccountManager(Context context) {
        // Holds the application context so the shared instance doesn't keep an Activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountManager(context);
        }
        return instance;
    }

    /** Puts the user of a login's info (UserID, Nickname, LoginType) first in the list. */
    public void saveLoginUser(String loginInfo) {
        // A missing or zero UserID means nothing is saved.
        int userId = JSONUtils.getInt(loginInfo, "UserID", 0);
        if (0 == userId) {
            return;
        }
        JSONArray users = new JSONArray();
        try {
            // The nickname is read from NickName, then Nickname, then falls back to "".
            users.put(new JSONObject().put("UserID", userId)
                    .put("Nickname", JSONUtils.getString(loginInfo, "NickName", JSONUtils.getString(loginInfo, "Nickname", "")))
                    .put("LoginType", JSONUtils.getInt(loginInfo, "LoginType", 0))
                    .put("LoginTime", System.currentTimeMillis()));
            JSONArray saved = new JSONArray(SharedPrefUtils.getStringData(context, PREFS, KEY, "[]"));
            // Older entries are copied in their saved order, skipping this user's old entry so
            // each UserID appears once, and copying stops at MAX. With 10 saved and a new user,
            // the oldest entry is dropped.
            for (int i = 0; i < saved.length() && users.length() < MAX; i++) {
                if (saved.getJSONObject(i).optInt("UserID") != userId) {
                    users.put(saved.getJSONObject(i));
                }
            }
        } catch (JSONException e) {
            // If the saved text can't be parsed, the preferences are left as they were.
            return;
        }
        SharedPrefUtils.saveStringData(context, PREFS, KEY, users.toString());
    }

    /** The latest count accounts, as a JSON array. */
    public String getRecentLoginInfo(int count) {
        JSONArray recent = new JSONArray();
        try {
            JSONArray saved = new JSONArray(SharedPrefUtils.getStringData(context, PREFS, KEY, "[]"));
            // A count of 0 or less gives "[]". A count larger than the list returns the whole
            // list.
            for (int i = 0; i < saved.length() && i < count; i++) {
                recent.put(saved.get(i));
            }
        } catch (JSONException ignored) {
        }
        return recent.toString();
    }
}
