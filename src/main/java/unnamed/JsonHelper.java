package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Typed access to JSONObject values, any object type included (a callback carried in a message).
 */
public class JsonHelper {

    /**
     * The value under key when it has the default's type (or the default is null), else the default.
     */
    @SuppressWarnings("unchecked")
    public static <T> T optValue(JSONObject json, String key, T defaultValue) {
        Object value = json == null ? null : json.opt(key);
        if (value == null || (defaultValue != null && !defaultValue.getClass().isInstance(value))) {
            return defaultValue;
        }
        try {
            return (T) value;
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static String optString(JSONObject json, String key, String defaultValue) {
        return json == null ? defaultValue : json.optString(key, defaultValue);
    }

    public static void putValue(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
