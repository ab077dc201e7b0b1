package cn.jj.router;

/**
 * 点对点消息回调监听接口，按MSGID注册到JJRouterManager
 */
public interface IGeneralCallback {
    /**
     * @param errCode 消息参数
     * @param result 反馈的json内容
     */
    void onMsgResp(int errCode, String result);
}
