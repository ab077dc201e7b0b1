/*
 * Exposes one process-wide facade for creating widgets, pushing updates, storing widget data and
 * routing callbacks. Callers get the single instance through getInstance. Each public method then
 * checks the held WidgetManager and hands the work to it or to static helpers, or logs and falls
 * back when it is absent. Widget state lives in the private preference file
 * cn.jj.tkappwidgetsdk.tk_appwidget_prefs: storeTKAppWidgetInfo writes per-widget configs and data
 * that getTKAppWidgetInfo reads back, and queryTKAppWidget reads enable and size entries from it.
 * External names such as JJCheckInWidget_SG are translated to internal class names such as
 * TKSignInMediumAppWidget before any preference key is built.
 */
package cn.jj.tkappwidgetsdk;

import app.widget.WidgetManager;

import app.widget.state.WidgetRegistry;

import app.common.LogUtils2;

import app.widget.state.CallBackManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jj.tkappwidgetsdk.callback.TKAppWidgetSDKCallBack;
import cn.jj.tkappwidgetsdk.callback.TKAppwidgetListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TKAppWidgetSDK {
    private static final String TAG = "TK_TKAppWidgetSDK";

    /**
     * Set lazily by getInstance and never cleared, so it holds the only instance for the process.
     */
    private static TKAppWidgetSDK instance;

    /**
     * Created once in the constructor; every public method checks that it is non-null before
     * touching widget state.
     */
    private WidgetManager tkAppWidgetManger;

    private TKAppWidgetSDK(Context context) {
        tkAppWidgetManger = new WidgetManager();
    }

    /**
     * Synchronized so that concurrent first calls build just one instance; the context is not
     * kept, and later calls return the first instance whatever context they pass.
     */
    public static synchronized TKAppWidgetSDK getInstance(Context context) {
        if (null == instance) {
            instance = new TKAppWidgetSDK(context);
        }
        return instance;
    }

    public static String version() {
        return "V1_0_1";
    }

    /**
     * 创建tkappwidget
     */
    public void createTKAppWidget(Activity activity, String appwidgetType,int appwidgetSize, final TKAppWidgetSDKCallBack sdkCallBack) {
        // The outcome of the request reaches sdkCallBack through the static WidgetManager call.
        // Without a manager, the callback gets code 1, the failure code of TKAppWidgetSDKCallBack,
        // together with a message.
        if (null != tkAppWidgetManger) {
            WidgetManager.requestAddWidget(activity,appwidgetType,appwidgetSize, sdkCallBack);
        } else {
            String msg = "createTKAppWidget. tkAppWidgetManger is null";
            CallBackManager.dispatchResponse(1, msg, sdkCallBack);
        }
    }

    /**
     * 查询已创建的可用tkappwidget
     */
    public String queryTKAppWidget(Context context) {
        JSONArray res = new JSONArray();
        if (null != tkAppWidgetManger) {
            WidgetRegistry.getInstance();
            // Each registered class name is checked, and only those whose enable flag is true
            // produce an entry, so an empty registry or no enabled widget yields "[]".
            for (String appwidgetName : WidgetRegistry.widgetTypes) {
                //对于每个appwidget，判断是否已创建
                LogUtils2.log(2, "TK_WidgetStatusManager", "queryTKAppWidget appwidgetName:"+WidgetRegistry.toEnableKey(appwidgetName));
                String enableKey = WidgetRegistry.toEnableKey(appwidgetName);

                if (context.getSharedPreferences("cn.jj.tkappwidgetsdk.tk_appwidget_prefs", Context.MODE_PRIVATE)
                        .getBoolean(enableKey, false)) {
                    JSONObject jb = new JSONObject();
                    //已创建，查询可用
                    String appwidgetType = appwidgetName.equals("TKSignInMediumAppWidget") ? "JJCheckInWidget_SG" : "";
                    try {
                        jb.put("widgetType", appwidgetType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String sizeKey = appwidgetName + "_size";
                    // The size is read as an int under "<class>_size", defaults to 0 when absent,
                    // and is widened to long. Example: TKSignInMediumAppWidget enabled with size 2
                    // gives [{"widgetType":"JJCheckInWidget_SG","widgetSize":2}].
                    long val = context.getSharedPreferences(
                            "cn.jj.tkappwidgetsdk.tk_appwidget_prefs", Context.MODE_PRIVATE).getInt(sizeKey, 0);

                    try {
                        jb.put("widgetSize", val);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    res.put(jb);
                }
            }
        } else {
            LogUtils2.log(2, TAG,
                    "queryTKAppWidget. tkAppWidgetManger is null");
        }
        return res.toString();
    }

    /**
     * 更新已创建的tkappwidget
     */
    public int notifyUpdateTKAppWidget(Context context, String updateData) {
        int retCode = 0;
        if(null!= tkAppWidgetManger){
            // Returns the update's own result code unchanged; 0 is returned when no manager
            // exists.
            retCode = WidgetManager.updateWidgets(context,updateData);
        }else{
            LogUtils2.log(2, TAG,
                    "queryTKAppWidget. tkAppWidgetManger is null");
        }
        return retCode;
    }

    /**
     * 通过json格式存储多个tkappwidget的data和config信息
     */
    public int storeTKAppWidgetInfo(Context context, String appwidgetInfo) {
        int res = 0;
        if (null != tkAppWidgetManger) {
            try {
                LogUtils2.log(2, "TK_TKAppWidgetManger", "storeTKAppWidgetInfo:"+appwidgetInfo);
                // Only a failure to parse the whole payload reaches the outer catch and returns 2.
                // Every lookup below catches its own JSONException and skips that part, so partial
                // input still returns 0.
                JSONObject jb = new JSONObject(appwidgetInfo);
                //存储公共配置数据
                if(jb.has("JJWidgetSDKCommonConfig")){
                    JSONObject commonConfig = new JSONObject();
                    try {
                        commonConfig = jb.getJSONObject("JJWidgetSDKCommonConfig");
                    } catch (JSONException e) {
                    }
                    String commonConfigData = commonConfig.toString();
                    // commit() writes to disk before returning, so the value is persisted when
                    // this method returns.
                    context.getSharedPreferences("cn.jj.tkappwidgetsdk.tk_appwidget_prefs",
                            Context.MODE_PRIVATE)
                            .edit()
                            .putString("JJWidgetSDKCommonConfig", commonConfigData).commit();
                }else{
                    //遍历所有的组件，存储组件信息
                    for (String widgetType : WidgetRegistry.widgetTypes) {
                        WidgetRegistry.getInstance();
                        // Each class name is mapped to its external key. getJSONObject throws when
                        // that key is missing, which leaves realAppwidget null and skips the
                        // class.
                        String appwidgetKey = widgetType.equals("TKSignInMediumAppWidget") ? "JJCheckInWidget_SG" : "";
                        JSONObject realAppwidget = null;
                        try {
                            realAppwidget = jb.getJSONObject(appwidgetKey);
                        } catch (JSONException e) {

                        }
                        if (realAppwidget != null) {
                            JSONObject realConfig = null;
                            try {
                                realConfig = realAppwidget.getJSONObject("configs");
                            } catch (JSONException e) {

                            }
                            // configs and data are stored independently, so a payload with only
                            // data leaves any previously stored configs in place. Example:
                            // {"JJCheckInWidget_SG":{"data":{"a":1}}} writes {"a":1} to the key
                            // TKSignInMediumAppWidgetdata and nothing else.
                            if(realConfig!=null){
                                LogUtils2.log(2, "TK_TKAppWidgetManger", "storeTKAppWidgetInfo sp key:"+widgetType + "configs");
                                // The key is the class name plus "configs" with no separator, the
                                // same form getTKAppWidgetInfo reads.
                                String key = widgetType+"configs";
                                String realConfigData = realConfig.toString();
                                context.getSharedPreferences("cn.jj.tkappwidgetsdk.tk_appwidget_prefs",
                                        Context.MODE_PRIVATE)
                                        .edit()
                                        .putString(key, realConfigData).commit();
                            }

                            JSONObject realData = null;
                            try {
                                realData = realAppwidget.getJSONObject("data");
                            } catch (JSONException e) {

                            }
                            if(realData!=null){
                                LogUtils2.log(2, "TK_TKAppWidgetManger", "storeTKAppWidgetInfo sp key:"+widgetType + "data");
                                String key = widgetType+"data";
                                String realDataData = realData.toString();
                                context.getSharedPreferences("cn.jj.tkappwidgetsdk.tk_appwidget_prefs",
                                        Context.MODE_PRIVATE)
                                        .edit()
                                        .putString(key, realDataData).commit();
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                LogUtils2.log(2, "TK_TKAppWidgetManger", "store tkAppWidget info e:" + e.getMessage());
                res = 2;
            }
        } else {
            LogUtils2.log(2, TAG,
                    "storeTKAppWidgetInfo. tkAppWidgetManger is null");
        }
        return res;
    }

    /**
     * 查询对应type的组件存储信息
     */
    public String getTKAppWidgetInfo(Context context, String appwidgetInfo) {
        String res = "";
        if (null != tkAppWidgetManger) {
            // Null or empty input returns "".
            if (!TextUtils.isEmpty(appwidgetInfo)) {
                //公共配置直接返回存储的数据
                if(appwidgetInfo.equals("JJWidgetSDKCommonConfig")){
                    Object commonConfig = context.getSharedPreferences("cn.jj.tkappwidgetsdk.tk_appwidget_prefs",
                            Context.MODE_PRIVATE).getString("JJWidgetSDKCommonConfig","");
                    res = (String) commonConfig;
                }else {
                    String appwidgetType = "";
                    WidgetRegistry.getInstance();
                    // The external name is translated back to the class name used as the key
                    // prefix. Any other name leaves the prefix empty, so the bare keys "data" and
                    // "configs" are read.
                    if (appwidgetInfo.equals("JJCheckInWidget_SG")) {
                        appwidgetType = "TKSignInMediumAppWidget";
                    }
                    JSONObject jb = new JSONObject();
                    String key = appwidgetType + "data";
                    String content = context.getSharedPreferences("cn.jj.tkappwidgetsdk.tk_appwidget_prefs",
                            Context.MODE_PRIVATE).getString(key, "");
                    // Each part is added only if it is stored and parses as an object; unparsable
                    // content is logged and left out, and when nothing is stored the result is
                    // "{}".
                    if (!TextUtils.isEmpty(content)) {
                        try {
                            jb.put("data", new JSONObject(content));
                        } catch (JSONException e) {
                            LogUtils2.log(2, "TK_TKAppWidgetManger", "getTKAppWidgetInfo"
                                    + " storeData e:" + e.getMessage());
                        }
                    }
                    String configKey = appwidgetType + "configs";
                    String config = context.getSharedPreferences("cn.jj.tkappwidgetsdk.tk_appwidget_prefs",
                            Context.MODE_PRIVATE).getString(configKey, "");
                    if (!TextUtils.isEmpty(config)) {
                        try {
                            jb.put("configs", new JSONObject(config));
                        } catch (JSONException e) {
                            LogUtils2.log(2, "TK_TKAppWidgetManger", "getTKAppWidgetInfo "
                                    + " config e:" + e.getMessage());
                        }
                    }
                    // The result has the form {"data":{...},"configs":{...}}, the same per-widget
                    // shape storeTKAppWidgetInfo accepts.
                    res = jb.toString();
                }
            }
        } else {
            LogUtils2.log(2, TAG,
                    "storeTKAppWidgetInfo. tkAppWidgetManger is null");
        }
        return res;
    }

    public String getAppWidgetData(){
        String appwidgetCallBackData = "";
        if (null != this.tkAppWidgetManger) {
            // The manager's responseJson is returned only when it carries appwidgetType; otherwise
            // the result is "".
            if(this.tkAppWidgetManger.responseJson.has("appwidgetType")){
                appwidgetCallBackData = this.tkAppWidgetManger.responseJson.toString();
            }else{
                appwidgetCallBackData = "";
            }
        } else {
            LogUtils2.log(2, "TK_TKAppWidgetSDK", "getAppWidgetData. tkAppWidgetManger is null");
            appwidgetCallBackData = "";
        }
        return appwidgetCallBackData;
    }

    public void setTKAppWidgetListener(TKAppwidgetListener callback){
        if (null != tkAppWidgetManger) {
            // The listener is held on the static CallBackManager.instance, which is created here
            // if absent. A second call replaces the earlier listener instead of adding another.
            if(CallBackManager.instance==null){
                CallBackManager.instance = new CallBackManager();
            }
            CallBackManager.instance.listener = callback;
        } else {
            LogUtils2.log(2, TAG,
                    "setIJJPushListener. tkAppWidgetManger is null");
        }
    }

    public int dealData(Intent intent){
        int res = 0;
        if(tkAppWidgetManger!=null){
            // The intent goes to the manager, and its result code is returned unchanged; without a
            // manager the result is 0.
            res = tkAppWidgetManger.handleWidgetIntent(intent);
        }else{
            LogUtils2.log(2, TAG,
                    "dealData. tkAppWidgetManger is null");
        }
        return res;
    }



}
