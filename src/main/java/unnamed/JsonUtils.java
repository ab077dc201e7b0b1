/*
 * Static helpers that build, read and write org.json objects, turning failures into default values
 * or empty strings instead of exceptions. Readers fall back to a caller-supplied default on
 * missing keys or parse errors. The public debug flag decides whether those read-side stack traces
 * are printed, while the put and copy helpers print them regardless.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static boolean debug = false;

    /**
     * Returns null for a null or empty map, so mapToJsonString gives "" in both cases. A null
     * value is treated by put as a removal, so that key is left out. A JSONException stops the
     * loop and keeps only the entries added so far.
     */
    public static JSONObject toJsonObject(Map<String, String> params) {
        if (params == null || params.isEmpty())
            return null;

        JSONObject jsonObject = new JSONObject();
        try {
            for (String key : params.keySet()) {
                jsonObject.put(key, params.get(key));
            }
        } catch (JSONException e) {
            if (debug) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    public static String toJsonString(JSONObject jsonObject) {
        if (jsonObject == null) {
            return "";
        } else {
            String string = jsonObject.toString();
            return string;
        }
    }

    public static String mapToJsonString(Map<String, String> params) {
        return toJsonString(toJsonObject(params));
    }

    public static String getStringFromJson(String json, String key, String defaultValue) {
        if (isEmpty(json)) {
            return defaultValue;
        }

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
            return getString(jsonObject, key, defaultValue);
        } catch (JSONException e) {
            if (debug) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    /**
     * getString coerces non-string values, so a stored 5 comes back as "5". A null object, an
     * empty key or a missing key yields defaultValue.
     */
    public static String getString(JSONObject json, String key,
                                   String defaultValue) {
        if (json == null || isEmpty(key)) {
            return defaultValue;
        }
        String value = null;
        try {
            value = json.getString(key);
        } catch (JSONException e) {
            if (debug) {
                e.printStackTrace();
            }
            value = defaultValue;
        }
        return value;
    }

    /**
     * 获取JsonObject中key的int值。若未获取到，返回defaultValue，
     */
    public static int getInt(JSONObject json, String key, int defaultValue) {
        return getInteger(json, key, defaultValue);
    }

    /**
     * 获取JsonObject中key的Integer值。若未获取到，返回defaultValue，
     */
    public static Integer getInteger(JSONObject json, String key,
                                     Integer defaultValue) {
        // getInt coerces numbers and numeric strings, truncating toward zero, so 3.7 or "3.7"
        // gives 3. Absent or unparseable values give defaultValue.
        if (json == null || isEmpty(key)) {
            return defaultValue;
        }
        Integer value = null;
        try {
            value = json.getInt(key);
        } catch (JSONException e) {
            if (debug) {
                e.printStackTrace();
            }
            value = defaultValue;
        }
        return value;
    }

    public static void putInt(String key, int value, JSONObject json) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void putString(String key, String value, JSONObject json) {
        try {
            // Null or empty values are stored as "" because putting null would remove the key.
            // This keeps errorMessage present in the results HttpUtils builds.
            json.put(key, TextUtils.isEmpty(value)?"":value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public static boolean isEmpty(String str) {
        return null == str || str.equals("");
    }

    /**
     * Makes a shallow copy: nested objects and arrays are shared by both, and keys already in to
     * are overwritten.
     */
    public static void copyJson(JSONObject from, JSONObject to) {
        try {
            Iterator<String> keys = from .keys();
            while (keys.hasNext()) {
                String key = keys.next();
                to.put(key, from.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
