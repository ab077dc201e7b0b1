package cn.jj.router.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jj.router.IGeneralCallback;
import cn.jj.router.IGlobalCallback;
import cn.jj.router.IModuleCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <PRE>
 * JJRouterManager类的接口实现。JJRouter是一个消息/回调中心，将SDK中的功能Module串联起来，
 * 其既有广播形式的消息，功能Module收到消息后，根据情况自行决定是否处理，通过状态通知要处理的Module；也有点对点
 * 回调形式的消息，如果要禁止点对点回调传递到消息广播过程中的global callback当中，在点对点callback处理函数中
 * 返回true即可。
 *
 * JJRouter仅在跨平台sdk中使用，因此不需要区分MSGID，使用统一的MSGID即可。
 * </PRE>
 *
 */
public class JJRouterManagerImpl {
    private static final String TAG = "JR.JJRouterManagerImpl";

    // 单例
    private static JJRouterManagerImpl instance = null;

    // 主线程Handler，用于在主线程分发全局回调
    private Handler mMainHandler = null;

    // 广播消息处理
    private IGlobalCallback mGlobalCallback;

    // 点对点消息处理(根据MSGID)
    private ConcurrentHashMap<Integer, List<JJGeneralCallbackInfo>> mGeneralMultiCBs;

    // 各模块注册信息，key为modulename
    private HashMap<String, IModuleCallback> mModulesNotify;

    // 在主线程中分发全局回调消息
    private Handler.Callback mHandlerCallback = new Handler.Callback() {
        // what 1 is the code handleMessage posts for the global callback, with arg1 as the msgID
        // and arg2 as the return code. Any other code returns false, so the Handler's own handling
        // still runs.
        @Override
        public boolean handleMessage(Message msg) {
            // 全局(IGlobalCallback)消息处理
            if(msg.what == 1) {
                // The global callback is read when the message is delivered, not when it was
                // posted. If it is still null then, the message is dropped.
                if(mGlobalCallback == null) {
                    Log.e(TAG, "mHandlerCallback: global callback is null! type is " + msg.arg1);
                    return true;
                }
                int iMsgType = msg.arg1;
                int iRetCode = msg.arg2;
                // Null content reaches the global callback as an empty string, never as null.
                String strData = (msg.obj == null ? "" : msg.obj.toString());
                mGlobalCallback.onMsgResp(iMsgType, iRetCode, strData);
                return true;
            }
            // 其它消息处理
            return false;
        }
    };


    // MSGID对应的回调互斥锁，目前addCallback和handleMessage是互斥的（因为其中对mGeneralMultiCBs的操作）
    private Object mux;

    /**
     * Gets the single instance of JJRouterManagerImpl.
     *
     * @return single instance of JJRouterManagerImpl
     */
    public static JJRouterManagerImpl sharedInstance() {
        // The instance is created lazily without locking. JJRouterManager.InstanceHolder obtains
        // it here during its class initialization.
        if (instance == null) {
            instance = new JJRouterManagerImpl();
        }
        return instance;
    }

    // Instantiates a new jJ router manager impl.
    public JJRouterManagerImpl() {
        Log.i(TAG, "JJRouterManagerImpl version is 1.1");

        mGlobalCallback = null;
        mGeneralMultiCBs = new ConcurrentHashMap<>();
        mModulesNotify = new HashMap<>();
        mModulesNotifyCallbackMap = new HashMap<>();
        // 全局回调在主线程中处理
        mMainHandler = new Handler(Looper.getMainLooper(), mHandlerCallback);
        mux = new Object();
    }

    /**
     * 添加消息回调监听。只针对同一MSGID的消息回调，可以根据情况设置添加的消息回调在处理完消息之后删除还是保留。
     * 适用场景：如查询1个业务逻辑的返回数据就可以用该接口添加回调，收到回调报文或异常后可选择是否删除回调。
     *
     * @param msgID the msg id
     * @param cb the cb
     * @param isAutoRemove whether the callback is removed after it fires
     */
    public void addCallback(int msgID, IGeneralCallback cb, boolean isAutoRemove) {
        Log.i(TAG, "addCallback type:" + msgID + ", auto remove:" + isAutoRemove);

        if(cb == null) {
            Log.e(TAG, "addCallback: cb is null!");
            Log.i(TAG, "addCallback end type:" + msgID);
            return;
        }

        JJGeneralCallbackInfo generalCallbackInfo = new JJGeneralCallbackInfo(cb, isAutoRemove);
        // Replacing the list discards any one-shot callbacks still waiting on this msgID. This
        // path does not take mux.
        if(!isAutoRemove) { // 常驻回调：新建列表，替换该MSGID原有的回调列表
            List<JJGeneralCallbackInfo> cbList = Collections.synchronizedList(new ArrayList<JJGeneralCallbackInfo>());
            cbList.add(generalCallbackInfo);
            mGeneralMultiCBs.put(msgID, cbList);
        } else { // 一次性回调：追加到该MSGID的回调列表
            // mux makes the get-then-put atomic against handleMessage and other one-shot adds, so
            // two callers cannot each create a list and lose one.
            synchronized (mux) {
                try {
                    // 根据MSGID取到该MSGID对应的IGeneralCallback列表，若列表为空，新建放入MAP
                    List<JJGeneralCallbackInfo> cbList = mGeneralMultiCBs.get(msgID);
                    if(cbList == null) {
                        // 建立线程安全列表
                        cbList = Collections.synchronizedList(new ArrayList<JJGeneralCallbackInfo>());
                        cbList.add(generalCallbackInfo);
                        mGeneralMultiCBs.put(msgID, cbList);
                    } else if (cbList.get(cbList.size() - 1).isAutoRemove()) {
                        cbList.add(generalCallbackInfo);
                    } else {
                        // A persistent callback stays last, so the one-shot ones ahead of it fire.
                        cbList.add(cbList.size() - 1, generalCallbackInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Log.i(TAG, "addCallback end type:" + msgID);
    }

    /**
     * 移除某一类消息的回调监听
     *
     * @param msgID the msg id
     * @see addCallback
     */
    public void removeCallback(int msgID) {
        Log.i(TAG, "removeCallback type:" + msgID);
        mGeneralMultiCBs.remove(msgID);
        Log.i(TAG, "removeCallback end type:" + msgID);
    }

    /**
     * 根据模块名添加消息回调监听，用于模块通信。
     * 如某前台模块，切到其他功能模块去完成特定功能，完成后的回调需要关闭该功能模块，将焦点再次切回前台模块。
     *
     * @param strFrom the str from
     * @param cb the cb
     * @see addCallback
     */
    public synchronized void addModulesNotifyCallback(String strFrom, IGeneralCallback cb) {
        if (TextUtils.isEmpty(strFrom) || (cb == null)) {
            return;
        }
        // Registering again under the same name replaces the pending callback.
        mModulesNotifyCallbackMap.put(strFrom, cb);
    }

    // 根据strFrom，各模块数据数据跳转，通过IGeneralCallback回调返回
    private HashMap<String, IGeneralCallback> mModulesNotifyCallbackMap;

    /**
     * 各模块数据数据跳转，通过IGeneralCallback回调返回
     *
     * @param strModuleTo the str module to
     * @param iErrno the i errno
     * @param strMsg the str msg
     * @see addModulesNotifyCallback
     */
    public synchronized void handleModulesNotifyCallback(String strModuleTo, int iErrno, String strMsg) {
        if (TextUtils.isEmpty(strModuleTo)) {
            return;
        }
        // The callback is removed before it is invoked, so it fires at most once. It runs while
        // this object's lock is held, so other threads calling these two methods wait until it
        // returns.
        IGeneralCallback cb = mModulesNotifyCallbackMap.remove(strModuleTo);
        if(cb != null) {
            cb.onMsgResp(iErrno, strMsg);
        }
    }

    /**
     * 收到Module发来的消息之后，进行消息处理
     * @param msgID 消息类型，定义为Msgxxx常量，如登录模块的登录成功、登录失败等
     * @param iRetcode 税有参数
     * @param strContent 反馈的json内容
     */
    public void handleMessage(int msgID, int iRetcode, String strContent) {
        // Callbacks are consumed in registration order. With two one-shot callbacks for msgID 5,
        // the first message goes to the first callback and the second message goes to the second.
        JJGeneralCallbackInfo cbInfo = null;
        synchronized (mux) {
            try {
                // 根据MSGID取到该MSGID对应的IGeneralCallback列表，若列表为空，则交给全局回调
                List<JJGeneralCallbackInfo> cbList =  mGeneralMultiCBs.get(msgID);
                // Point-to-point callbacks take precedence. The global callback sees only a msgID
                // that has none, and it is reached asynchronously through the main Handler.
                if(cbList == null || cbList.isEmpty()) {
                    if(mGlobalCallback == null) {
                        Log.e(TAG, "handleMessage: global callback is null! type is " + msgID);
                        return;
                    }
                    // 使用全局callback,在主线程处理
                    Message msgInfo = mMainHandler.obtainMessage(1, msgID, iRetcode, strContent);
                    mMainHandler.sendMessage(msgInfo);
                    return; // 全局回调处理后就不再进行以下的点对点回调处理
                }

                // 取列表首个回调，做完判断后再决定是否删除
                cbInfo = cbList.get(0);

                // An invalid head entry is removed, and this message is dropped without reaching
                // any callback.
                if(cbInfo == null || cbInfo.getCb() == null) {
                    Log.e(TAG, "handleMessage: general callback is null! type is " + msgID + ", cbList size:" + cbList.size());
                    // 移除无效的回调
                    cbList.remove(0);
                    if(cbList.isEmpty()) {
                        mGeneralMultiCBs.remove(msgID);
                    }
                    return;
                }

                // 从mGeneralMultiCBs中删除
                if(cbInfo.isAutoRemove()) {
                    // 处理完一次，就移除
                    cbList.remove(0);
                    if(cbList.isEmpty()) {
                        // 防mGeneralMultiCBs过大
                        mGeneralMultiCBs.remove(msgID, cbList);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 锁内只取出回调并维护列表，锁外再调用回调
        if(cbInfo != null && cbInfo.getCb() != null) {
            // A persistent callback is never removed, so once it is the head it receives every
            // later message of its msgID. The call is made after leaving mux, so a long-running
            // callback does not block addCallback or handleMessage on other threads.
            cbInfo.getCb().onMsgResp(iRetcode, strContent);
        }
    }

    /*****************************
     ** GlobalCallback callback相关接口
     *****************************/
    /**
     * 设置全局回调
     *
     * @param l the l
     */
    public void setGlobalCallback(IGlobalCallback l) {
        if(l == null) {
            Log.e(TAG, "setGlobalCallback: cb is null!");
            return;
        }

        mGlobalCallback = l;
    }

    /*****************************
     ** Modules通知注册相关接口
     *****************************/
    /**
     * 各模块注册入口
     *
     * @param strName the str name
     * @param notify the notify
     */
    public synchronized void registerModule(String strName, IModuleCallback notify) {
        if(mModulesNotify == null) {
            mModulesNotify = new HashMap<>();
        }
        // A module registered again under the same name replaces the earlier callback.
        mModulesNotify.put(strName, notify);
    }

    /**
     * 通知各模块消息类型（如登录成功）
     *
     * @param msgType 消息类型，定义为Msgxxx常量，如登录模块的登录成功、登录失败等
     * @param iRetcode 税有参数
     * @param strContent 反馈的json内容
     * @return true/false ，该消息是否有被注册过的模块处理
     */
    public boolean sendModulesNotify(int msgType, int iRetcode,
            String strContent) {
        boolean isFocus = false;
        if (mModulesNotify != null && !mModulesNotify.isEmpty()) {
            // HashMap values come in no defined order, so modules are notified in no fixed
            // sequence.
            List<IModuleCallback> modules;
            synchronized (this) {
                modules = new ArrayList<>(mModulesNotify.values());
            }
            for (IModuleCallback im : modules) {
                if(im != null) {
                    if (im.onNotify(msgType, iRetcode, strContent)) {
                        isFocus = true;
                    }
                }
            }
        }
        return isFocus;
    }

    /**
     * 注销各模块信息入口
     *
     * @param strName
     *            the str name
     */
    public synchronized void unregisterModule(String strName) {
        if (mModulesNotify != null && !mModulesNotify.isEmpty()) {
            mModulesNotify.remove(strName);
        }
    }
}
