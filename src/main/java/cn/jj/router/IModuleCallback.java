package cn.jj.router;

/**
 * <PRE>
 * Module通用回调监听接口。
 * 各function Module的回调监听接口都必须继承这个接口来实现。
 * </PRE>
 *
 */
public interface IModuleCallback {
    /**
     * 实现该接口的类，将收到各Module发来的消息通知
     *
     * @param msgType 消息类型，定义为Msgxxx常量，如登录模块的登录成功、登录失败等
     * @param iRetcode 消息参数
     * @param strContent 反馈的json内容
     *
     * @returns  如果不处理消息请返回false，消息会向下传递
     */
    public abstract boolean onNotify(int msgType, int iRetcode, String strContent);

}
