/*
 * Listens for the system shutdown broadcast, logs it and passes it on to the callback given at
 * construction. The action string is the same as Android's Intent.ACTION_SHUTDOWN.
 */
package cn.jj.channel.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jj.channel.callback.ITKChannelCallback;
import cn.jj.sdkcomtools.utils.LogUtils;

public class ShutdownBroadcastReceiver extends BroadcastReceiver {
    public static final String TAG = "ShutdownBroadcastReceiver";

    public static final String SHUTDOWN_ACTION = "android.intent.action.ACTION_SHUTDOWN";

    public ITKChannelCallback callback;

    /**
     * The callback may be null, and then a shutdown is only logged.
     */
    public ShutdownBroadcastReceiver(ITKChannelCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action=intent.getAction();
        if (action.equals(SHUTDOWN_ACTION))
        {
            LogUtils.logI(TAG, "receive shutdown broadcast");
            if (callback != null)
            {
                // Reports the shutdown as code 0 with an empty message.
                callback.onMsgResp(0,"");
            }
        }

    }


}
