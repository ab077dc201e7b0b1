package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK switches the server sends with the device info reply.
 */
public class SdkConfig2 {
    private static boolean dystActivate = false;

    /**
     * Reads the switches present in the reply; absent ones keep their value.
     */
    public static void parseConfig(String json) {
        try {
            JSONObject config = new JSONObject(json);
            if (config.has("st_dyst_activate")) {
                dystActivate = config.optBoolean("st_dyst_activate", false);
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    public static boolean isDystActivate() {
        return dystActivate;
    }
}
