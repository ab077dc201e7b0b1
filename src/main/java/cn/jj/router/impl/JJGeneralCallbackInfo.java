package cn.jj.router.impl;

import cn.jj.router.IGeneralCallback;

/**
 * <PRE>
 * 点对点处理消息回调信息的封装类。
 * </PRE>
 *
 */
public class JJGeneralCallbackInfo {
    // 消息处理回调
    private IGeneralCallback cb;
    // 触发后是否删除消息处理回调
    private boolean isAutoRemove;

    /**
     * Instantiates a new jj g callback info.
     *
     * @param cb the cb
     * @param isAutoRemove whether the callback is removed after it fires
     */
    public JJGeneralCallbackInfo(IGeneralCallback cb, boolean isAutoRemove) {
        // Both fields are set only here, so the auto-remove choice is fixed for the life of the
        // registration.
        this.cb = cb;
        this.isAutoRemove = isAutoRemove;
    }

    /**
     * Gets the cb.
     *
     * @return the cb
     */
    public IGeneralCallback getCb() {
        return cb;
    }

    /**
     * Checks if is auto remove.
     *
     * @return true, if is auto remove
     */
    public boolean isAutoRemove() {
        return isAutoRemove;
    }
}
