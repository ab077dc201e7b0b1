/*
 * Sends results back to the host app in two ways. The static dispatchResponse logs a code and
 * message and forwards them to a callback passed with each call. The listener on the shared
 * instance receives widget intent events from WidgetManager.
 */
package app.widget.state;

import app.common.LogUtils2;

import cn.jj.tkappwidgetsdk.callback.TKAppWidgetSDKCallBack;
import cn.jj.tkappwidgetsdk.callback.TKAppwidgetListener;

import java.util.Locale;

/**
 * 回调管理
 */

public final class CallBackManager {

    private static final String TAG = "TK_CallBackManager";
    public TKAppwidgetListener listener = null;

    /**
     * A null callback is tolerated, and the response is still logged.
     */
    public static void dispatchResponse(int code, String msg,
                                        TKAppWidgetSDKCallBack listener) {
        LogUtils2.log(2,TAG,String.format(Locale.US,"code:%d,msg:%s",code,msg));
        if (listener != null) {
            listener.onMsgResp(code, msg);
        } else {
            LogUtils2.log(2,TAG,"callBack is null");
        }
    }

    public static CallBackManager instance;


}
