/*
 * Sends and receives broadcasts keyed by action name. The static broadMessage methods put a String
 * or Parcelable under fixed extra keys. An instance registers a receiver for one action at
 * construction and turns each matching broadcast into a Handler message, so handling runs on the
 * handler's thread. Construct once and call uninit once when done.
 */
package cn.jj.sdkcomtools.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;

public class BroadcastUtils {

    public static final String BROAD_MSG_KEY_OF_STRING = "broad_msg_key_of_string";
    public static final String BROAD_MSG_KEY_OF_PARCELABLE = "broad_msg_key_of_parcelable";
    public static final int MSG_RECV_BROADCAST_STRING = 1200;
    public static final int MSG_RECV_BROADCAST_PARCELABLE = 1201;
    /**
     * Message.what values the receiver uses to tell the handler which kind of payload msg.obj
     * holds.
     */
    public static final int MSG_RECV_BROADCAST_CUSTOM = 1202;
    
    /**
     * 广播消息
     * @param ctx
     * @param broadcastName 广播名
     * @param msg
     */
    public static void broadMessage(Context ctx, String broadcastName, String msg)
    {
        Intent intent = new Intent(broadcastName);
        intent.putExtra(BROAD_MSG_KEY_OF_STRING, msg);
        ctx.sendBroadcast(intent);
    }
    
    /**
     * 广播消息
     * @param ctx
     * @param broadcastName 广播名
     * @param dataModel 数据模型
     */
    public static void broadMessage(Context ctx, String broadcastName, Parcelable dataModel)
    {
        Intent intent = new Intent(broadcastName);
        intent.putExtra(BROAD_MSG_KEY_OF_PARCELABLE, dataModel);
        ctx.sendBroadcast(intent);
    }
    
    /**
     * 广播消息
     * @param ctx
     * @param broadcastName 广播名
     * @param key
     * @param dataModel 数据模型
     */
    public static void broadMessage(Context ctx, String broadcastName, String key, Parcelable dataModel)
    {
        Intent intent = new Intent(broadcastName);
        // Uses a caller-chosen key, so the receiver below finds neither standard key and forwards
        // the whole Intent as MSG_RECV_BROADCAST_CUSTOM.
        intent.putExtra(key, dataModel);
        ctx.sendBroadcast(intent);
    }
    
    
    /**
     * 广播消息
     * @param ctx
     * @param intent
     */
    public static void broadMessage(Context ctx, Intent intent)
    {
        ctx.sendBroadcast(intent);
    }
    
    public Context baseCtx;
    public String action;
    public Handler handler;
    public BroadcastUtils(Context ctx, Handler handler, String broadcastName){
        this.baseCtx = ctx;
        this.handler = handler;
        this.action = broadcastName;
        IntentFilter filter = new IntentFilter();
        filter.addAction(this.action);
        // receiver is set by a field initializer, which Java runs before this constructor body, so
        // it is already non-null when registered here.
        baseCtx.registerReceiver(receiver, filter);
    }
    
    public void uninit(){
        // Must pair with the constructor's registration. Unregistering a receiver that is not
        // registered, for example by calling uninit twice, throws IllegalArgumentException.
        baseCtx.unregisterReceiver(receiver);
    }
    
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String broadcastName = intent.getAction();
            if (action.equals(broadcastName)){
                Message msg = handler.obtainMessage();
                boolean recvSucc = false;
                
                // A string extra wins over a Parcelable: if both keys are present, only the string
                // is forwarded.
                String msgRecved = intent.getStringExtra(BROAD_MSG_KEY_OF_STRING);
                Parcelable paramRecved = intent.getParcelableExtra(BROAD_MSG_KEY_OF_PARCELABLE);
                if (msgRecved != null){
                    msg.what = MSG_RECV_BROADCAST_STRING;
                    msg.obj = msgRecved;
                    recvSucc = true;
                }
                else if (paramRecved != null){
                    msg.what = MSG_RECV_BROADCAST_PARCELABLE;
                    msg.obj = paramRecved;
                    recvSucc = true;
                }
                
                // When neither standard key holds a value, the handler gets the raw Intent so it
                // can read any extras itself.
                if (!recvSucc){
                    msg.what = MSG_RECV_BROADCAST_CUSTOM;
                    msg.obj = intent;
                }
                
                // 发送消息
                handler.sendMessage(msg);
            }
        }
    };
}
