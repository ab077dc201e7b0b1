package com.rallevia.jjcrashlytics.config;

/**
 * Override onCrash to receive crash reports; the base method does nothing.
 */
public class CrashCallback {

    /**
     * 崩溃回调，默认实现不做处理。
     * @param type 错误类型
     * @param subType 子类型
     * @param message 错误信息
     * @param stack 调用栈
     */
    public synchronized void onCrash(int type, String subType, String message, String stack) {

    }
}
