package cn.jj.gag.sdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jj.aggregationsdk.TKAggregationSDK;
import cn.jj.channel.callback.ITKChannelCallback;
import cn.jj.push.aggpushsdk.IJJPushListener;
import cn.jj.push.aggpushsdk.JJPushSDK;
import unnamed.ShareManager2;

/**
 * The game's application: hands the application to the aggregation SDK (attachBaseContext and
 * initInApplication), and keeps the parameters a deep link gives for entering the game.
 */
public class GameApplication extends Application {
    private static final String TAG = "GameApplication";

    public static GameApplication instance;

    /**
     * Read once by ApiManager.getEnterGameParameters, "" when there are none.
     */
    public static String enterGameParams = "";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        TKAggregationSDK.getInstance(this).attachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // the share module answers web pages' share requests from the start
        ShareManager2.getInstance(this);
        TKAggregationSDK.getInstance(this).initInApplication(this, new ITKChannelCallback() {
            @Override
            public void onMsgResp(int code, String msg) {
                Log.i(TAG, "initInApplication code:" + code + ", msg:" + msg);
            }
        });
    }

    /**
     * Push: the facade is kept in MainActivity; a clicked or pass-through message waits there until
     * the game signs in (MainActivity.userSignIn hands it to the game).
     */
    public void InitPushSDK(boolean isTestMode) {
        MainActivity.jjPushSDK = new JJPushSDK(this);
        MainActivity.jjPushSDK.setPushListener(new IJJPushListener() {
            @Override
            public void onNotificationMessageArrived(String message) {
                Log.d(TAG, "push arrived:" + message);
            }

            @Override
            public void onNotificationMessageClicked(String message) {
                MainActivity.notification = message;
            }

            @Override
            public void onReceivePassThroughMessage(String message) {
                MainActivity.notification = message;
            }
        });
        MainActivity.jjPushSDK.init(isTestMode);
    }

    public static void SetEnterGameParams(String type, String params) {
        try {
            enterGameParams = new JSONObject().put("type", type).put("params", params).toString();
        } catch (JSONException e) {
            enterGameParams = "";
        }
    }
}
