package unnamed;

/**
 * Turns the synchronous result of a core or module request into the code reported to the game.
 * The core answers with the SDK's own codes (0 request sent, 5 parameter error, ...), so they are
 * reported as they are. The channels call it under several names; each delegates to toErrorCode.
 */
public class ErrorCodes {

    public static int toErrorCode(int code) {
        return code;
    }

    public static int convert(int code) { return toErrorCode(code); }
    public static int convertCoreError(int code) { return toErrorCode(code); }
    public static int convertCoreErrorCode(int code) { return toErrorCode(code); }
    public static int convertErrCode(int code) { return toErrorCode(code); }
    public static int convertErrorCode(int code) { return toErrorCode(code); }
    public static int fromCoreError(int code) { return toErrorCode(code); }
    public static int getErrorCode(int code) { return toErrorCode(code); }
    public static int mapErrorCode(int code) { return toErrorCode(code); }
    public static int toChannelCode(int code) { return toErrorCode(code); }
    public static int toChannelErrorCode(int code) { return toErrorCode(code); }
    public static int toPayErrorCode(int code) { return toErrorCode(code); }
    public static int toResultCode(int code) { return toErrorCode(code); }
    public static int toRouterCode(int code) { return toErrorCode(code); }
    public static int toRouterErrorCode(int code) { return toErrorCode(code); }
}
