/*
 * Shared static string fields for app key, channel, version, device, user, session and token, each
 * starting empty.
 */
package unnamed;

public class SdkConstants2 {

    public static String appKey = "";

    public static String appChannel = "";

    public static String appVersion = "";

    public static String deviceId = "";

    public static String userId = "";

    public static String sessionId = "";

    public static String token = "";

}
