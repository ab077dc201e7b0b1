// Stand-in for the WeChat app on the device (the app is not rebuilt; the WeChat open SDK itself is
// the real one from Maven Central). answer() takes a request that the SDK started for WeChat and
// answers it the way WeChat does, by starting <app package>.wxapi.WXEntryActivity through the SDK's
// own channel: a sign-in (SendAuth) gets a code made from the app id and state, a share
// (SendMessageToWX) succeeds when the SDK's checkArgs accepts the message and fails (-3) otherwise.
package com.tencent.mm;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class WeChatApp {
    public static final String PACKAGE = "com.tencent.mm";

    /** Returns false for an intent that is not a sign-in or share request to WeChat. */
    public static boolean answer(Context context, Intent request) {
        Bundle extras = request == null ? null : request.getExtras();
        if (extras == null || request.getComponent() == null || !PACKAGE.equals(request.getComponent().getPackageName())) {
            return false;
        }
        String appId = Uri.parse(extras.getString("_mmessage_content", "")).getQueryParameter("appid");
        BaseResp resp;
        int type = extras.getInt("_wxapi_command_type");
        if (type == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Req req = new SendAuth.Req(extras);
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = "wx_" + Integer.toHexString((appId + req.state).hashCode());
            auth.state = req.state;
            auth.errCode = BaseResp.ErrCode.ERR_OK;
            auth.transaction = req.transaction;
            resp = auth;
        } else if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            SendMessageToWX.Req req = new SendMessageToWX.Req(extras);
            resp = new SendMessageToWX.Resp();
            resp.errCode = req.checkArgs() ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_SENT_FAILED;
            resp.transaction = req.transaction;
        } else {
            return false;
        }
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = extras.getString("_mmessage_appPackage");
        args.targetClassName = args.targetPkgName + ".wxapi.WXEntryActivity";
        args.content = "weixin://sendresp?appid=" + appId;
        args.bundle = bundle;
        try {
            return MMessageActV2.send(context.createPackageContext(PACKAGE, 0), args);
        } catch (Exception e) {
            return false;
        }
    }
}
