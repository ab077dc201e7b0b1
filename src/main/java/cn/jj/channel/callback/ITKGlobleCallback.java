package cn.jj.channel.callback;

/**
 * Unlike ITKChannelCallback, each message here carries a scene value alongside the command.
 */
public interface ITKGlobleCallback {

    /**
     * 回调结果通知
     * @param scene(相关场景值)
     * @param cmd(回调动作)
     * @param additionalData(附加数据，一般可无)
     */
    public void onMsgResp(int scene, int cmd, String additionalData);

}
