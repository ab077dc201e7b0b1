package cn.jj.tkappwidgetsdk.callback;

/**
 * Held singly by CallBackManager. setTKAppWidgetListener replaces any earlier listener.
 */
public interface TKAppwidgetListener {
    /**
     * 用于处理小组件回调数据
     * @param resCode 结果码
     * @param data 回传的数据
     */
    void onMsgResp(int resCode, String data, String action);
}
