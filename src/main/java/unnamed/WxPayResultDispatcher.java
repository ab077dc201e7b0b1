/*
 * Forwards a payment response to UnifyPayPlugin's listener. The context's class loader is first
 * used to confirm the plugin class is present, and if it is missing the response is only logged
 * and dropped.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WxPayResultDispatcher {
    public static void dispatchWxResponse(Context context, BaseResp resp) {
        boolean hasPlugin = false;

        try {
            // 尝试加载类，如果加载不到，则抛异常
            context.getClassLoader().loadClass("com.chinaums.pppay.unify.UnifyPayPlugin");
            hasPlugin = true;
        } catch (Throwable throwable) {
            // 加载不到则输出异常日志
            Log.e("YLWXAppResult", "Not find " + "com.chinaums.pppay.unify.UnifyPayPlugin");
        }

        // 加载到则继续
        if (hasPlugin) {
            UnifyPayPlugin.getInstance(context).getWXListener().onResponse(context, resp);
        }
    }
}
