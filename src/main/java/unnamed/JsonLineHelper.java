/*
 * JSON helpers matching JsonHelper2 except that putStringLine ends each stored string with a
 * newline; JSONException is printed and swallowed.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonLineHelper {
    public static boolean enabled;


    public static boolean isBlank(String param) {
        boolean isBlank = false;
        if (param == null || param.equals("")) {
            isBlank = true;
        }
        return isBlank;
    }

    public static void putStringLine(String key, String value, JSONObject jsonObject) {
        try {
            // Null or empty input stores a lone newline; otherwise "abc" becomes "abc" followed by
            // a newline, so every value stored here ends in exactly one.
            if (TextUtils.isEmpty(value)) {
                jsonObject.put(key, "\n");
            } else {
                jsonObject.put(key, value+ "\n");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void putInt(String key, int num, JSONObject jsonObject) {
        try {
            jsonObject.put(key, num);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
