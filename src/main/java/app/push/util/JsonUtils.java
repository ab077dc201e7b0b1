/*
 * Provides the emptiness check and the JSON-object validity check that HttpUtils.postJson runs
 * before sending.
 */
package app.push.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static boolean isValidJson(String json) {
        if (isEmpty(json)) {
            return false;
        }

        boolean isValid = true;
        try {
            // Only a JSON object counts as valid; an array such as "[1]" throws and yields false.
            JSONObject jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            isValid = false;
            e.printStackTrace();
        }

        return isValid;
    }

    public static boolean isEmpty(String str) {
        // Whitespace is not treated as empty: " " returns false.
        return str == null || str.equals("");
    }
}
