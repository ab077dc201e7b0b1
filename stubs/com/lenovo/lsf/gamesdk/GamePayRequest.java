// Stand-in for the Lenovo game SDK (com.lenovo.lsf.gamesdk): an order to pay, as named values.
package com.lenovo.lsf.gamesdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class GamePayRequest {
    public final Map<String, Object> params = new LinkedHashMap<>();

    public void addParam(String key, Object value) {
        params.put(key, value);
    }
}
