/*
 * Level-named wrappers that forward the tag and message parts to LogUtils2.log with a fixed level
 * number; autoTag returns its tag unchanged.
 */
package cn.jj.sdkcomtools.utils;

import app.common.LogUtils2;

/**
 * 日志工具，级别同LogUtils2：0 ERROR, 1 WARN, 2 INFO, 4 INFO3(不输出)
 */
public class LogUtils extends LogUtils2 {

    public static void logE(String tag, String... msgs) {
        log(0, tag, msgs);
    }

    public static void logW(String tag, String... msgs) {
        log(1, tag, msgs);
    }

    public static void logI(String tag, String... msgs) {
        log(2, tag, msgs);
    }

    public static void logIII(String tag, String... msgs) {
        log(4, tag, msgs);
    }

    public static String autoTag(String tag) {
        return tag;
    }
}
