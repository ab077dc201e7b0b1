package cn.jj.router;

import cn.jj.router.impl.JJRouterManagerImpl;

/**
 * <PRE>
 * JJRouter管理类接口。JJRouter是一个消息/回调中心，将SDK中的功能Module串联起来，
 * 其既有广播形式的消息，功能Module收到消息后，根据情况自行决定是否处理，通过状态通知要处理的Module；也有点对点
 * 回调形式的消息，如果要禁止点对点回调传递到消息广播过程中的global callback当中，在点对点callback处理函数中
 * 返回true即可。
 *
 * JJRouter仅在跨平台sdk中使用，因此不需要区分MSGID，使用统一的MSGID即可。
 * </PRE>
 *
 */
public class JJRouterManager {
    private static JJRouterManagerImpl impl;

    /*****************************
     ** 回调相关接口
     *****************************/
    /**
     * 设置全局回调，供Egret层接收消息用
     */
    public static void setGlobalCallback(IGlobalCallback l) {
        // A null callback is ignored, so an already set global callback cannot be cleared through
        // this call.
        InstanceHolder.getSharedImpl().setGlobalCallback(l);
    }

    /**
     * 添加消息回调监听。只针对同一MSGID的消息回调，可以根据情况设置添加的消息回调在处理完消息之后删除还是保留。
     * 适用场景：如查询1个业务逻辑的返回数据就可以用该接口添加回调，收到回调报文或异常后可选择是否删除回调。
     *
     * @param msgID 某一类消息的唯一标识MSGID
     * @param cb 消息回调监听
     * @param isAutoRemove 触发之后，是否删除
     */
    public static void addCallback(int msgID, IGeneralCallback cb,
                                   boolean isAutoRemove) {
        // A persistent callback replaces every callback held for the msgID. A one-shot callback is
        // appended behind the ones already waiting.
        InstanceHolder.getSharedImpl().addCallback(msgID, cb, isAutoRemove);
    }

    /**
     * 根据模块名添加消息回调监听，用于模块通信。
     * 如某前台模块，切到其他功能模块去完成特定功能，完成后的回调需要关闭该功能模块，将焦点再次切回前台模块。
     *
     * @param strFrom 当前模块名
     * @param cb 消息回调监听
     *
     * @see addCallback
     */
    public static void addModulesNotifyCallback(String strFrom,
                                                IGeneralCallback cb) {
        // There is one callback per module name, and a later call with the same name replaces the
        // earlier one. An empty name or a null callback is ignored.
        InstanceHolder.getSharedImpl().addModulesNotifyCallback(strFrom, cb);
    }

    /**
     * 收到Module发来的消息之后，进行消息处理
     *
     * @param msgID 消息类型，定义为Msgxxx常量，如登录模块的登录成功、登录失败等
     * @param iRetcode 税有参数
     * @param strContent 反馈的json内容
     */
    public static void handleMessage(int msgID, int iRetcode, String strContent) {
        // Only the first callback listed for msgID receives the message. The global callback is
        // used only when none is listed.
        InstanceHolder.getSharedImpl().handleMessage(msgID, iRetcode, strContent);
    }

    /**
     * 各模块数据数据跳转，通过IGeneralCallback回调返回
     *
     * @param strModuleTo 模块名称
     * @param iErrno 税有参数
     * @param strMsg 反馈的json内容
     *
     * @see addModulesNotifyCallback
     */
    public static void handleModulesNotifyCallback(
            String strModuleTo, int iErrno, String strMsg) {
        // The callback is removed before it runs, so each registration fires at most once.
        InstanceHolder.getSharedImpl().handleModulesNotifyCallback(strModuleTo, iErrno, strMsg);
    }

    /**
     * 移除某一类消息的回调监听
     *
     * @param msgID 消息唯一标识MSGID
     */
    public static void removeCallback(int msgID) {
        // Persistent and one-shot callbacks of this msgID are dropped alike.
        InstanceHolder.getSharedImpl().removeCallback(msgID);
    }

    /*****************************
     ** Modules通知注册相关接口
     *****************************/
    /**
     * 各模块注册入口，注册后，才能收到消息通知
     *
     * @param strName 各模块注册的模块名
     * @param notify 该模块注册时，需要传入的IModuleCallback接口，用于接收消息通知
     */
    public static void registerModule(String strName, IModuleCallback notify) {
        InstanceHolder.getSharedImpl().registerModule(strName, notify);
    }

    /**
     * 通知各模块消息类型（如登录成功）
     *
     * @param msgType 消息类型，定义为Msgxxx常量，如登录模块的登录成功、登录失败等
     * @param iRetcode 税有参数
     * @param strContent 反馈的json内容
     * @return 该消息是否有被注册过的模块处理，true—是 false—否
     */
    public static boolean sendModulesNotify(int msgType, int iRetcode,
                                            String strContent) {
        // Every registered module is called, and a true return does not stop the others. The
        // result is true if any module returned true.
        return InstanceHolder.getSharedImpl().sendModulesNotify(msgType, iRetcode, strContent);
    }

    /**
     * 注销各模块信息入口，注销后，消息通知将不再传递
     *
     * @param strName 各模块注销的模块名
     */
    public static void unregisterModule(String strName) {
        InstanceHolder.getSharedImpl().unregisterModule(strName);
    }

    /**
     * JJRouterManagerImpl单例持有者
     */
    public static class InstanceHolder {
        /**
         * This is created during class initialization, so all the static entry points above share
         * one instance.
         */
        public static final JJRouterManagerImpl sharedImpl = JJRouterManagerImpl.sharedInstance();

        public static JJRouterManagerImpl getSharedImpl() {
            return sharedImpl;
        }
    }
}
