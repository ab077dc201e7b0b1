/*
 * Rounds a float to two decimals and turns a Bundle's entries into a JSON string.
 */
package com.android.linkboost.multi;

import android.os.Bundle;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONException;
import org.json.JSONObject;

public class DataFormatUtil {
    /**
     * Rounds half up through BigDecimal, so 3.14159f gives 3.14. NaN or infinite input makes
     * BigDecimal throw NumberFormatException, and that input comes back unchanged.
     */
    public static float roundToTwoDecimals(float value) {
        try {
            BigDecimal bd = new BigDecimal(value);
            bd = bd.setScale(2, RoundingMode.HALF_UP);
            return bd.floatValue();
        } catch (NumberFormatException e) {
            return value;
        }

    }

    public static String bundleToJson(Bundle bundle) {
        JSONObject jsonObject = new JSONObject();

        try {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                // wrap converts arrays, collections and maps into JSON types. When wrap returns
                // null, put with a null value leaves the key out.
                jsonObject.put(key, JSONObject.wrap(value));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
