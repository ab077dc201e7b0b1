package unnamed;

import android.app.Activity;
import android.os.Build;

import cn.jj.analytics.utils.JJDataUtils;
import cn.jj.sdkcomtools.utils.Base64;
import cn.jj.sdkcomtools.utils.PackageUtils;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device information a web page asks for to authenticate this device (gotoLobby type 8):
 * device id, model and app. The pages get it inside a quoted JavaScript string, so encode gives it
 * Base64-encoded.
 */
public class DeviceAuthHelper {
    public static String getAuthInfo(Activity activity, boolean encode) {
        JSONObject info = new JSONObject();
        try {
            info.put("DeviceID", JJDataUtils.getDeviceId(activity));
            info.put("Model", Build.MODEL);
            info.put("Manufacturer", Build.MANUFACTURER);
            info.put("OSVersion", Build.VERSION.RELEASE);
            info.put("PackageName", activity.getPackageName());
            info.put("AppVersion", PackageUtils.getCurrentPackageVersion(activity));
        } catch (JSONException e) {
            return "";
        }
        return encode ? Base64.encode(info.toString().getBytes(StandardCharsets.UTF_8)) : info.toString();
    }
}
