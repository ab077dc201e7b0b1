/*
 * Maps field names to string values for one table record; get returns an empty string, not null,
 * for an absent key, and add overwrites an existing key.
 */
package cn.jj.sdkcomtools.utils.Container;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据库表记录
 *
 */
public class TableRow {

    public Map<String, String> fields = new HashMap<String, String>();

    public void add(String key, String val) {
        fields.put(key, val);
    }

    public String get(String key) {
        if (fields.containsKey(key)) {
            return fields.get(key);
        }
        return "";


    }

    public String toString() {
        return fields.toString();
    }

}
