/*
 * Joins string messages and writes them to Android Log at a level picked by number: 0 is error, 1
 * is warn and 2 is info. Anything above 2 is dropped at once. Messages are joined with ", ", so
 * log(2, "T", "a", "b") sends "a, b" to Log.i under tag T. The tag goes to Log as its tag and is
 * not part of the message text.
 */
package app.common;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class LogUtils2 {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
    public static void log(int level, String tag, String... messages) {
        // Only levels greater than 2 return here; negative levels go on and reach the default
        // branches below.
        if (level > 2) {
             return;
        }

        // 获取当前日期字符串
        String dateString = dateFormat.format(new Date());

        // 判断日志级别
        String logLevel;
        switch (level) {
            case 0:
                logLevel = "ERROR";
                break;
            case 1:
                logLevel = "WARN ";
                break;
            case 2:
                logLevel = "INFO ";
                break;
            case 3:
                logLevel = "INFO2";
                break;
            case 4:
                logLevel = "INFO3";
                break;
            default:
                logLevel = " N/A "; // 处理无效级别的情况
                break;
        }

        // With no messages the result is the empty string, and a single message is written without
        // a separator.
        String resultString = "";
        for (int i = 0; i < messages.length; i++) {
            resultString += messages[i];
            // 添加逗号，除非是最后一个参数
            if (i < messages.length - 1) {
                resultString += ", ";
            }
        }
        // 格式化日志信息
        String logMessage = String.format(Locale.getDefault(), "[%s] [%s] [%s] %s", logLevel, dateString, tag, resultString);

        // 按日志级别使用 Android 的 Log 输出
        switch (level) {
            case 0:
                Log.e(tag, resultString);
                break;
            case 1:
                Log.w(tag, resultString);
                break;
            case 2:
                Log.i(tag, resultString);
                break;
            case 3:
                Log.i(tag, resultString);
                break;
            case 4:
                Log.i(tag, resultString);
                break;
            // Any level with no case of its own, such as a negative one, is logged as a warning.
            default:
                Log.w(tag, resultString);
                break;
        }
    }
}
