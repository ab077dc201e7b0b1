// Stand-in for Tencent's YSDK (com.tencent.ysdk.api.YSDKApi), the QQ/WeChat sign-in and Midas pay
// service of the Tencent app store, which can't be had here. Sign-in (after init) answers a user of
// the first configured platform, derived from the package; the profile query answers that user's
// nickname; pay always answers unpaid (payState 1, cancelled), or flag 3100 with nobody signed in,
// 4002 without zone or goods token. No anti-addiction instruction is ever sent.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.login.IYsdkLoginCallback;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;

import java.util.HashMap;

public class YSDKApi {
    private static final String TAG = "YSDKApi";
    private static boolean inited;
    private static UserLoginRet user;

    /**
     * A fixed text replaces the version string that the real SDK reports.
     */
    public static String getVersion() {
        return "stand-in";
    }

    public static void init() {
        inited = true;
    }

    /**
     * No sign-in screen is shown in this stub, and the layout settings in the config are never
     * read; the callback runs before this returns.
     */
    public static void loginWithUi(YsdkLoginConfig config, Activity activity, IYsdkLoginCallback callback) {
        ePlatform platform = config.platforms.length > 0 ? config.platforms[0] : ePlatform.QQ;
        String openId = Integer.toHexString((platform + ":" + activity.getPackageName()).hashCode()).toUpperCase();
        UserLoginRet ret = new UserLoginRet(platform.val, openId, "at" + openId, "pt" + openId);
        if (!inited) {
            ret.flag = -1;
            ret.msg = "ysdk not init";
            callback.onYsdkLoginFail(ret);
            callback.onYsdkLoginUiClose(ret);
            return;
        }
        user = ret;
        callback.onYsdkLoginSuccess(ret, () -> Log.i(TAG, "game login success"));
    }

    public static void logout() {
        user = null;
    }

    /**
     * Only the nickname is filled in this stub, and the picture fields stay empty, unlike a real
     * profile answer.
     */
    public static void queryUserInfo(ePlatform platform, UserRelationListener listener) {
        UserRelationRet ret = new UserRelationRet();
        if (user != null) {
            PersonInfo info = new PersonInfo();
            info.nickName = platform + "_" + user.open_id.substring(0, 4);
            ret.persons.add(info);
        }
        listener.OnRelationNotify(ret);
    }

    /**
     * A fixed false in this stub, so a guest sign-in is never reported.
     */
    public static boolean isVisitorState() {
        return false;
    }

    public static void buyGoods(String zoneId, String goodsTokenUrl, byte[] appResData, String midasExt, PayListener listener) {
        if (user == null) {
            listener.OnPayNotify(new PayRet(1, -1, 3100));
        } else if (TextUtils.isEmpty(zoneId) || TextUtils.isEmpty(goodsTokenUrl)) {
            listener.OnPayNotify(new PayRet(1, -1, 4002));
        } else {
            listener.OnPayNotify(new PayRet(0, 1, 0));
        }
    }

    /**
     * The body is empty here, while the real SDK reads QQ and WeChat sign-in results from this
     * call.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Role data is only logged in this stub and is not reported to Tencent, and the level, power
     * and names are dropped.
     */
    public static void reportGameRoleInfo(String zoneId, String zoneName, String roleId, String roleName, long roleCTime,
                                          int level, long power, HashMap<String, Object> ext) {
        Log.i(TAG, "role " + zoneId + "/" + roleId + " created " + roleCTime + " ext " + ext);
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
    }
}
