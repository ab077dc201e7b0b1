/*
 * Variant of the YYB channel that changes only how the JJ partner-login request is built:
 * PartnerID comes from manifest meta-data instead of a fixed per-platform value, and dwParam1
 * carries the platform. Login, payment and the other flows are inherited, and the parent's
 * checkJJLogin calls this override. Its productId, partnerId, activity and siteId fields are its
 * own and shadow the parent's fields of the same names.
 */
package cn.jj.channel.separate.merged;

import android.app.Activity;
import android.os.Bundle;

import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TKMergedChannelYYBSPA extends TKMergedChannelYYB {
    private static final String TAG = "TK_MergedChannelYYBSPA";

    /**
     * Filled in this class's onCreate, separately from the parent's productId, which the parent's
     * onCreate sets.
     */
    private int productId = 0;
    /**
     * Read from cn.jj.channel.sdk.partner.id; stays 0 if the key is missing.
     */
    private int partnerId = 0;

    private Activity activity;
    public int siteId = 0;

    @Override
    public String getParamForPartnerLogin(int platformType, String partnerUserId, String tencentSessionId) {
        LogUtils.logI(TAG, "PartnerId:" + partnerId);
        LogUtils.logI(TAG, "productId:" + productId);

        JSONObject jsonObject = new JSONObject();

        // dwParam1 follows the platform: QQ (1) gives 1, WeChat (2) gives 2, guest (9) gives 3,
        // and any other platform keeps 1.
        int dwParam1 = 1;

        switch (platformType) {
            case 1: // qq
                dwParam1 = 1;
                break;
            case 2: // wx
                dwParam1 = 2;
                break;
            case 9: //游客
                dwParam1 = 3;
                break;
        }

        try {
            jsonObject.put("PartnerID", partnerId);
            jsonObject.put("PartnerUserID", partnerUserId);
            jsonObject.put("SessionID", tencentSessionId);
            jsonObject.put("ProductID", productId);
            jsonObject.put("Timestamp", "");
            jsonObject.put("MD5", "");

            jsonObject.put("OpenID", partnerUserId);// OpenID
            jsonObject.put("Nickname", "");
            jsonObject.put("LoginName", "");
            jsonObject.put("Password", "");
            jsonObject.put("SMSCheckCode", "");
            jsonObject.put("SMSLongCode", "");
            jsonObject.put("SMSAccID", 0);

            // 1: qq联运 2: wx联运 3：游客
            jsonObject.put("dwParam1", dwParam1); // dwParam1 是子渠道
            jsonObject.put("dwParam2", 0);          // 保留字段
            jsonObject.put("strParam1", "");        // 保留字段
            jsonObject.put("strParam2", "");        // 保留字段

            // 这个是SPA请求的标志
            jsonObject.put("IsSPA", true);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    @Override
    public void onCreate(Activity act) {
        // The parent's onCreate runs first and sets its own activity and productId; this class
        // then fills its own copies.
        super.onCreate(act);
        this.activity = act;

        Bundle b = PackageUtils.getApplicationMetaData(this.activity);
        this.productId = b.getInt("cn.jj.channel.sdk.product.id", this.productId);
        this.partnerId = b.getInt("cn.jj.channel.sdk.partner.id", this.partnerId);

        LogUtils.logI(TAG, "onCreate....");
    }

}
