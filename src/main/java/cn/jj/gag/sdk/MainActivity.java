/*
 * Unity host activity that forwards each lifecycle, result, permission, configuration and touch
 * callback it overrides to TKAggregationSDK, keeps the game in landscape, and bridges channel
 * lookup, push sign-in and back-key exit to the game. onCreate stores the instance in the static
 * context field, which MpAccSDKInterface reads, so the activity must be created before that class
 * is used. saveWidthHeight measures the screen, and restoreLayoutParams reapplies that size to the
 * Unity view on resume and on each configuration change. After a configuration change, the new
 * size is also reported to Unity as event 300.
 */
package cn.jj.gag.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import cn.jj.aggregationsdk.TKAggregationSDK;
import cn.jj.analytics.JJAnalyticsSDK;
import cn.jj.channel.callback.ITKChannelCallback;
import cn.jj.push.aggpushsdk.JJPushSDK;
import cn.jj.sdkcomtools.utils.LogUtils;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;

public class MainActivity extends UnityPlayerActivity {
    /**
     * Assigned only at the end of onCreate and never cleared, so it stays null until the activity
     * has been created; MpAccSDKInterface.instance builds its client from it.
     */
    public static MainActivity context;
    /**
     * userSignIn and userSignOff dereference this directly, so it must hold an instance before
     * either is called.
     */
    public static JJPushSDK jjPushSDK;
    private static String TAG = MainActivity.class.getSimpleName();
    /**
     * Holds a pending push payload; userSignIn delivers it to Unity once and resets it to empty,
     * so an empty string means nothing is queued.
     */
    public static String notification = "";
    /**
     * Landscape screen size in real pixels, with width never smaller than height; saveWidthHeight
     * fills it and restoreLayoutParams applies it.
     */
    private int width;
    private int height;

    /**
     * Event code passed to SDKHandler.sendUnityResultApi after a configuration change, with
     * "width,height" as the message.
     */
    public static final int TYPE_ScreenSizeChange = 300;
    
    public MainActivity() {
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before super.onCreate adds the Unity content view, or
        // Android rejects the request.
        this.requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        Log.w(TAG, "MainActivity oncreate ");
        
        Log.i(TAG, "JHSDK Version: V3_10_10");
        Log.i(TAG, "JJPushSDK Version: V2.6.0");
        Log.i(TAG, "JJTermsPopupSDK Version: V2.2");
        TKAggregationSDK.getInstance(this).onCreate(this);
        getWindow().takeSurface(null);

        // Sensor landscape allows either landscape direction but not portrait; the measurement
        // taken right after may still see portrait dimensions, which saveWidthHeight handles by
        // swapping them.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        saveWidthHeight();
        Log.d("Layout", String.format("[ScreenOrientation]Screen orientation has been set to landscape."));
        context = this;

        // The display cutout mode exists only from API 28; short-edges lets the Unity view extend
        // into the cutout on the short edges, which are left and right in landscape.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            this.getWindow().setAttributes(lp);
        }
    }

    /**
     * Game extra data takes priority over the channel type map, and "", "null" and null all count
     * as absent. Returns "" when the map is null, and null when the map lacks "channelName"; the
     * cast throws ClassCastException if that value is not a String.
     */
    public static String getChannel(Activity activity) {
        String channelName = "";
        String type_from_gamesetting = TKAggregationSDK.getInstance(activity).getGameExtraData();
        if (null != type_from_gamesetting && !"".equals(type_from_gamesetting) && !"null".equals(type_from_gamesetting)) {
            channelName = type_from_gamesetting;
            LogUtils.logI(TAG, "getChannelFromGameExtraData: " + type_from_gamesetting);
        } else {
            HashMap<String, Object> type_from_av = TKAggregationSDK.getInstance(activity).getChannelType();
            
            LogUtils.logI(TAG, "getChannelType: " + type_from_av);
            if (null != type_from_av) {
                LogUtils.logI(TAG, "getChannelType  null != type");
                channelName = (String) type_from_av.get("channelName");
            }
        }
        LogUtils.logI(TAG, "channelName: " + channelName);
        return channelName;
    }
    
    /**
     * The analytics result is only logged, so SDKHandler.init still runs when JJAnalyticsSDK.init
     * returns false.
     */
    void InitJJAnlyticsSDK() {
        String channelName = getChannel(this);
        boolean ret = JJAnalyticsSDK.init(this, SDKHandler.APPID, channelName);
        Log.w(TAG, channelName + "," + SDKHandler.APPID + ",ret :" + ret);
        SDKHandler h = SDKHandler.getSDKHandler();
        h.init(this);
    }
    
    /**
     * Test mode is switched on before initInActivity runs; testModeID is ignored when bTestMode is
     * false, and the callback only logs the return code.
     */
    void InitJHSDK(boolean bTestMode, int testModeID) {
        if (bTestMode) {
            TKAggregationSDK.getInstance(this).openTestMode(testModeID);
        }
        final TKAggregationSDK agg = TKAggregationSDK.getInstance(this);
        agg.initInActivity(this, SDKHandler.APPID, new ITKChannelCallback() {
            @Override
            public void onMsgResp(int returnCode ,String msg ){
                Log.w(TAG, "Activity初始化结果："+returnCode);
            }
        });
    }

    /**
     * Moves the task to the background, then kills its own process and exits the JVM with status
     * 1.
     */
    public void exitGame() {
        this.moveTaskToBack(true);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    /**
     * Back is handed to the SDK exit flow and consumed by returning true, so the default finish
     * does not happen. Code 0 ends the game, code 2 (cancel) sends Unity result 1004 with value 0
     * and "null", and any other code is only logged.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            TKAggregationSDK.getInstance(this).exit(this, new ITKChannelCallback() {
                @Override
                public void onMsgResp(int returnCode, String msg) {
                    Log.w(TAG, "exit returnCode:" + returnCode + "\n msg:" + msg);
                    if (0 == returnCode) {
                        exitGame();
                    } else if (2 == returnCode) {
                        // 取消
                        SDKHandler.getSDKHandler().sendUnityResult(1004, 0, "null");
                    }
                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * After push sign-in, a queued notification is sent to GameRoot.onNotification and cleared, so
     * a later sign-in does not resend it; userlevel is not used.
     */
    public void userSignIn(String userid,int userlevel){
        Log.d("Push SDK", "Push SDK SignIn:" + userid);
        jjPushSDK.userSignIn(userid);
        if(!"".equals(notification)){
            UnityPlayer.UnitySendMessage("GameRoot", "onNotification", notification);
            Log.d("Push SDK",notification);
            notification = "";
        }
    }

    public void userSignOff(){
        Log.d("Push SDK", "Push SDK SignOff");
        jjPushSDK.userSignOff();
    }

    protected void onResume() {
        super.onResume();
        Log.d("Layout", String.format("[ScreenOrientation] Unity activity onResume()"));
        restoreLayoutParams();
        TKAggregationSDK.getInstance(this).onResume(this);
    }

    /**
     * Writes the saved size into the Unity view's current LayoutParams object in place, after
     * reasserting sensor landscape.
     */
    private void restoreLayoutParams () {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        mUnityPlayer.getView().getLayoutParams().width = width;
        mUnityPlayer.getView().getLayoutParams().height = height;
        Log.d("Layout", String.format("[ScreenOrientation]WidthHeight restored: width = %d, height = %d", width, height));
    }

    /**
     * Real metrics include the system bar areas. The swap makes width the longer side: a portrait
     * reading of 1080 x 2340 is stored as width 2340 and height 1080, while a 2340 x 1080 reading
     * stays as it is.
     */
    private void saveWidthHeight() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getRealMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
        if (width < height) {
            Log.d("Layout", String.format("[ScreenOrientation]before WidthHeight swap: width = %d, height = %d", width, height));
            // swap width and height
            int temp = width;
            width = height;
            height = temp;
        }
        Log.d("Layout", String.format("[ScreenOrientation]WidthHeight saved: width = %d, height = %d", width, height));
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // The SDK sees the new configuration first; the size is then re-measured and reapplied
        // before Unity is told, so the message carries the new size, e.g. "2340,1080".
        super.onConfigurationChanged(newConfig);
        TKAggregationSDK.getInstance(this).onConfigurationChanged(this, newConfig);
        saveWidthHeight();
        restoreLayoutParams();
        SDKHandler.sendUnityResultApi(TYPE_ScreenSizeChange, 0, String.format("%d,%d", width, height));
    }

    /**
     * This lifecycle method and the ones below it each call super first, then forward the same
     * event to TKAggregationSDK.
     */
    protected void onStart() {
        super.onStart();
        TKAggregationSDK.getInstance(this).onStart(this);
    }

    protected void onStop() {
        super.onStop();
        Log.w(TAG, "MainActivity onStop ");
        TKAggregationSDK.getInstance(this).onStop(this);
    }

    protected void onDestroy() {
        super.onDestroy();
        Log.w(TAG, "MainActivity onDestroy ");
        
        TKAggregationSDK.getInstance(this).onDestroy(this);
    }

    protected void onPause() {
        super.onPause();
        Log.w(TAG, "MainActivity onPause ");
		TKAggregationSDK.getInstance(this).onPause(this);
    }

    protected void onRestart() {
        super.onRestart();
        Log.w(TAG, "MainActivity onRestart ");
        TKAggregationSDK.getInstance(this).onRestart(this);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.w(TAG, "MainActivity onActivityResult ");
        TKAggregationSDK.getInstance(this).onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.w(TAG, "MainActivity onRequestPermissionsResult ");
        TKAggregationSDK.getInstance(this).onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * The SDK sees each touch before normal dispatch, but its handling does not change the return
     * value, which comes from super.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        TKAggregationSDK.getInstance(this).dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
