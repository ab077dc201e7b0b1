/*
 * Holds the push SDK's global configuration in static fields: per-channel enable flags and status
 * strings, app identifiers, server endpoints, and the token each channel reports. setPushToken
 * records the registration id. If a registration request was deferred through startPending, it
 * also builds the client info and sends it on a new thread.
 */
package app.push.core;

/**
 * Process-wide static state shared by all channels. The fields are plain statics; only setPushToken
 * holds a lock.
 */
public class PushConfig2 {
    /**
     * Status strings default to "0"; checkManifest overwrites huaweiStatus with the app's version
     * code.
     */
    public static String huaweiStatus = "0";
    public static String xiaomiStatus = "0";
    public static String oppoStatus = "0";
    public static String vivoStatus = "0";
    public static String honorStatus = "";
    public static String channelStatus = "0";

    public static String appId = "";
    public static String appKey = "";
    public static String packageName = "";
    public static String packName = "";

    public static String oppoAppKey = "";
    public static String vivoAppId = "";
    public static String honorAppId = "";

    /**
     * All channel flags start false; ManifestChecker.checkManifest can only clear them, so they
     * must be set true before it runs.
     */
    public static boolean oppoEnabled = false;
    public static boolean vivoEnabled = false;
    public static boolean huaweiEnabled = false;
    public static boolean honorEnabled = false;
    public static boolean xiaomiEnabled = false;
    public static boolean meizuEnabled = false;

    public static String registerUrl = "https://msg.push.example/msgdx/api/MSG/PushUserRegisterInfo";
    public static String clickRecptUrl = "http://msg.push.example/msgdx/api/MSG/PushClientRecptInfo";

    public static String registerUrlTest = "https://msg.push.example/msgdx/api/MSG/PushUserRegisterInfo";
    public static String clickRecptUrlTest = "http://test.push.example/msgdx/api/MSG/PushClientRecptInfo";

    public static String clickRecptUrlAlt = "http://msg.push.example/msgdx/api/MSG/PushClientRecptInfo";
    public static String pushStatus = "0";
    public static String clickStatus = "0";

    /**
     * Set when registration must wait for a token; setPushToken consumes it on the first non-empty
     * token.
     */
    public static boolean startPending = false;

    public static String registerUrlMjsp = "http://test.push.example/msgdxMjsp/api/MSG/PushUserRegisterInfo";

    public static String registerId = "";
    public static String xiaomiToken = "";
    public static String huaweiToken = "";
    public static String oppoToken = "";
    public static String vivoToken = "";
    public static String honorToken = "";
    public static String meizuToken = "";

    public static synchronized void setPushToken(String token) {
        // A null or empty token is ignored entirely, so registerId and startPending stay
        // unchanged.
        if (token == null || token.length() == 0) {
            return;
        }
        PushConfig2.registerId = token;

        // 有待发送的注册请求时，拿到token后再发送
        if (PushConfig2.startPending) {
            // The request body is built on the calling thread and the network send runs on a new
            // thread, so this synchronized method does not block on I/O.
            String data = ServerRequest.genClientInfo(null);
            new Thread(new UserRegisterTask(data)).start();
            // Because the flag is cleared while the lock is held, a later token does not trigger a
            // second registration.
            PushConfig2.startPending = false;
        }
    }
}
