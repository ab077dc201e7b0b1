package cn.jj.router;

/**
 * 全局消息回调监听接口，接收没有点对点回调的消息
 */
public interface IGlobalCallback {
    /**
     * @param msgType 消息类型(MSGID)
     * @param errCode 消息参数
     * @param result 反馈的json内容
     */
    void onMsgResp(int msgType, int errCode, String result);
}
