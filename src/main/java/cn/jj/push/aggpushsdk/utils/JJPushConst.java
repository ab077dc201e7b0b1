/*
 * Integer result codes for push operations and notification-bar switch states. The two groups
 * reuse 0 and 1, so compare a value only within its own group.
 */
package cn.jj.push.aggpushsdk.utils;

public class JJPushConst {
    // 成功
    public static final int PUSH_RESULT_SUCCESS = 0;

    // 失败
    public static final int PUSH_RESULT_FAILED = 1;

    // Android版本过低
    public static final int PUSH_RESULT_LOW_ANDROID_VERSION = 2;

    // 其它错误
    public static final int PUSH_RESULT_UNKNOWN_ERROR = 4;

    // 开启通知栏
    public static final int PUSH_NOTIFY_ENABLE = 0;

    // 关闭通知栏
    public static final int PUSH_NOTIFY_DISABLE = 1;

}
