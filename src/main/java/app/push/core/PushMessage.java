/*
 * Holds one push message and converts it to and from JSON. parseMap and parseJson fill rawJson and
 * enterByPush from a channel payload, and toString writes the fields back out as a JSON object.
 */
package app.push.core;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessage {
    public String type = "0";
    public String id = "";
    public String title = "";
    public String content = "";
    public String selfDefineContent = "";
    public String rawJson = "";
    public String enterByPush;

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            // rawJson is written under the key selfDefineKV, and enterByPush is not written at
            // all.
            jsonObject.put("type", this.type);
            jsonObject.put("id", this.id);
            jsonObject.put("title", this.title);
            jsonObject.put("content", this.content);
            jsonObject.put("selfDefineContent", this.selfDefineContent);
            jsonObject.put("selfDefineKV", this.rawJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public void parseMap(Map<String, String> data) {
        if (data == null) {
            return;
        }
        // Stays null when the map has no EnterByPush entry.
        this.enterByPush = data.get("EnterByPush");
        // The whole map, including EnterByPush, is kept as a JSON string.
        this.rawJson = new JSONObject(data).toString();
    }

    public void parseJson(String valueStr) {
        if (valueStr == null) {
            return;
        }
        // rawJson is stored before parsing, so it keeps the input even when the input is not valid
        // JSON; in that case enterByPush is left unchanged.
        this.rawJson = valueStr;
        try {
            JSONObject channeldata = new JSONObject(valueStr);
            // A missing key yields "" here, while parseMap yields null.
            this.enterByPush = channeldata.optString("EnterByPush", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
