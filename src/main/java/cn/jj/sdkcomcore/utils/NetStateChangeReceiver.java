/*
 * Keeps a static receiver instance that watches connectivity broadcasts and tells NetStateListener
 * objects when reachability flips. register creates the instance and registers it for
 * CONNECTIVITY_ACTION; addListener also creates it but does not register it. Each broadcast
 * recomputes netType with getNetType (1 for a connected Wi-Fi or mobile network, else 0).
 * notifyListeners then compares this with lastNetType, so listeners hear only changes. unregister
 * removes the receiver, drops the listeners and the instance, and the next register starts fresh.
 */
package cn.jj.sdkcomcore.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class NetStateChangeReceiver extends BroadcastReceiver
{
    public static final String TAG = "NetStateChangeReceiver";
    /**
     * Shared by the static methods; set back to null by unregister.
     */
    public static NetStateChangeReceiver instance = null;
    public static boolean isRegistered = false;
    public List<NetStateListener> listeners = null;
    /**
     * -1 means no broadcast has been handled yet.
     */
    public int lastNetType = -1;
    public int netType = -1;


    /**
     * 监听网络状态变化
     *
     */
    public interface NetStateListener
    {
        /**
         * 当联通标志变更时，会回调该接口
         * @param isNetReachable 是否连通
         *
         */
        public void onNetChanged(boolean isNetReachable);
    }

    /**
     * 注册一个监听
     *
     * @param listener 在监听到网络变化时，会回调该listener
     */
    public static void addListener(NetStateListener listener)
    {
        if (listener == null)
        {
            return;
        }

        // Listeners may be added before register; the list accepts duplicates, and a listener
        // added twice is called twice.
        createInstance();
        if (instance.listeners == null)
        {
            instance.listeners = new ArrayList<NetStateListener>();
        }
        instance.listeners.add(listener);

    }

    /**
     * 创建一个实例
     *
     */
    public static void createInstance()
    {
        if (instance == null)
        {
            instance = new NetStateChangeReceiver();
        }
    }

    /**
     * 清除所有的监听队列
     *
     */
    public static void clearListeners()
    {
        if (instance != null && instance.listeners != null)
        {
            instance.listeners.clear();
            // Set to null rather than kept empty; addListener recreates the list on demand.
            instance.listeners = null;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.content.BroadcastReceiver#onReceive(android.content.Context,
     * android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent == null || intent.getAction() == null)
        {
            return;
        }
        // The action is matched case-insensitively, and other actions are ignored.
        if (intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION))
        {
            Log.e(TAG, "onReceive network state change ");
            netType = getNetType(context);
            notifyListeners();
        }
    }

    /**
     * 取消注册一个监听
     *
     * @param listener 待取消注册的监听
     */
    public static void removeListener(NetStateListener listener)
    {
        if (listener == null)
        {
            return;
        }

        if (instance != null && instance.listeners != null)
        {
            // Removes only the first matching entry.
            instance.listeners.remove(listener);
        }
    }

    /**
     * 取消注册网络监听器
     */
    public static void unregister(Context context)
    {
        if (context == null || instance == null)
        {
            return;
        }
        // An instance created only by addListener is never registered, so it and its listeners are
        // left untouched here.
        if (isRegistered)
        {
            context.unregisterReceiver(instance);
            clearListeners();
            instance = null;
            isRegistered = false;
        }
    }

    /**
     * 注册网络状态监听器
     */
    public static void register(Context context)
    {
        // A second call while already registered does nothing.
        if (context != null && !isRegistered)
        {
            createInstance();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(instance, filter);
            isRegistered = true;
        }
    }

    /**
     * 获取当前网络是否连通
     *
     * @return WIFI 或移动网络已连通时返回 1，否则返回 0
     */
    public static int getNetType(Context context)
    {
        int ret = 0;

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null)
            return ret;

        //获取代表联网状态的NetWorkInfo对象
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected())
        {
            // Other connected types, such as ethernet, still return 0.
            if (networkInfo.getType() == android.net.ConnectivityManager.TYPE_WIFI || networkInfo.getType() == android.net.ConnectivityManager.TYPE_MOBILE)
            {
                ret = 1;
            }
        }

        return ret;
    }

    /**
     * 当网络状态发生更新时，回调所有已注册的监听
     *
     */
    public final void notifyListeners()
    {

        // The first broadcast only records a baseline; for a sequence 1, 0, 0, 1 listeners get
        // false and then true, and the repeated 0 is skipped.
        if (-1 == lastNetType)
        {
            lastNetType = netType;
            return;
        }

        if (netType == lastNetType)
        {
            return;
        }

        lastNetType = netType;
        if (listeners != null)
        {
            for(NetStateListener listener : listeners)
            {
                // Reachable means the stored type equals 1.
                listener.onNetChanged(1 == lastNetType ? true : false);
            }
        }
    }
}
