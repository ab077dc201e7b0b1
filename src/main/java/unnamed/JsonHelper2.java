/*
 * Small JSON helpers: a null-or-empty string check and put methods that write into a JSONObject,
 * printing the stack trace of any JSONException instead of throwing it.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper2 {
    public static boolean enabled;

    public static boolean isBlank(String param) {
        boolean isBlank = false;
        if (param == null || param.equals("")) {
            isBlank = true;
        }
        return isBlank;
    }

    public static void putString(String key, String value, JSONObject jsonObject) {
        try {
            // Null or empty values are stored as an empty string, so the key is written rather
            // than left out, e.g. a null value yields "".
            if (TextUtils.isEmpty(value)) {
                jsonObject.put(key, "");
            } else {
                jsonObject.put(key, value);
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
