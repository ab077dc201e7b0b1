// Stand-in for the Douyu game SDK (com.douyu.gamesdk): the parameters and results of its calls.
package com.douyu.gamesdk;

import java.util.HashMap;
import java.util.Map;

public class DouyuSdkParams {
    private final Map<String, String> values = new HashMap<>();

    public DouyuSdkParams put(String key, String value) {
        values.put(key, value);
        return this;
    }

    public String get(String key, String defaultValue) {
        String value = values.get(key);
        return value == null ? defaultValue : value;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
