/*
 * Reads values from JSON text and builds JSON text, on top of JsonUtils helpers. getInt,
 * getBoolean, mergeJSONString and parseKeyAndValueToMap parse through toJSONObject, which turns
 * empty or malformed text into null; lookups then fall back to their default, the merge to the
 * other side or "", and the map parser to null, instead of throwing. isPrintException decides
 * whether a parse failure prints its stack trace.
 */
package cn.jj.sdkcomtools.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jj.sdkcomtools.utils.Container.StringPair;
import unnamed.JsonUtils;

/**
 * JSON工具，在JsonUtils之上提供以json串为参数的方法
 */
public class JSONUtils extends JsonUtils {
    /**
     * Public mutable switch read on each parse failure; false keeps failures silent.
     */
    public static boolean isPrintException = false;

    public static String getString(String json, String key, String defaultValue) {
        return getStringFromJson(json, key, defaultValue);
    }

    /**
     * 数字串(如"1000")同样按int取出
     */
    public static int getInt(String json, String key, int defaultValue) {
        return getInt(toJSONObject(json), key, defaultValue);
    }

    public static boolean getBoolean(String json, String key, boolean defaultValue) {
        JSONObject jsonObject = toJSONObject(json);
        if (jsonObject == null || isEmpty(key)) {
            return defaultValue;
        }
        // optBoolean also accepts the strings "true" and "false" in any case; a missing key or any
        // other value gives defaultValue.
        return jsonObject.optBoolean(key, defaultValue);
    }

    public static JSONObject createJSON(Map<String, String> params) {
        return toJsonObject(params);
    }

    public static String createJSONString(Map<String, String> params) {
        return mapToJsonString(params);
    }

    public static String createJSONString(String key, String value) {
        return createJSONString(new StringPair(key, value));
    }

    /**
     * Pairs go into a HashMap, so a later pair with the same key replaces an earlier one and
     * argument order is not kept.
     */
    public static String createJSONString(StringPair... pairs) {
        Map<String, String> params = new HashMap<>();
        for (StringPair pair : pairs) {
            params.put(pair.getKey(), pair.getValue());
        }
        return createJSONString(params);
    }

    /**
     * 合并两个json串的键值，second中的键覆盖first中的同名键
     */
    public static String mergeJSONString(String first, String second) {
        JSONObject merged = toJSONObject(first);
        JSONObject other = toJSONObject(second);
        if (merged == null) {
            // When first cannot be parsed the result is second alone, or "" if both fail; e.g.
            // ("", "{\"a\":1}") gives {"a":1}.
            return other == null ? "" : other.toString();
        }
        if (other != null) {
            copyJson(other, merged);
        }
        return merged.toString();
    }

    /**
     * 将json串的键值转为Map，json为空或无法解析时返回null
     */
    public static Map<String, String> parseKeyAndValueToMap(String json) {
        JSONObject jsonObject = toJSONObject(json);
        if (jsonObject == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString turns numbers, booleans and nested objects into text; e.g.
            // {"n":1,"o":{"x":2}} maps n to "1" and o to "{\"x\":2}".
            map.put(key, jsonObject.optString(key));
        }
        return map;
    }

    private static JSONObject toJSONObject(String json) {
        if (isEmpty(json)) {
            return null;
        }
        try {
            // Only a top-level object parses; array or scalar text throws JSONException and yields
            // null.
            return new JSONObject(json);
        } catch (JSONException e) {
            if (isPrintException) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
