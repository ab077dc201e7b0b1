/*
 * Holds one process-wide privacy setup: the raw channel JSON, an OAID flag parsed from it, and an
 * agreement flag persisted through PrefsHelper under "privacy_agree".
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import cn.jj.sdkcomtools.utils.JSONUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class PrivacyConfig {
    public static PrivacyConfig instance = null;
    /**
     * An AtomicBoolean, so isOaidEnabled sees the latest parseConfig value across threads; it
     * stays false until parseConfig sets it.
     */
    public AtomicBoolean oaidEnabled = new AtomicBoolean(false);
    public String configJson;

    public static synchronized PrivacyConfig getInstance() {
        if (null == instance) {
            instance = new PrivacyConfig();
        }
        return instance;
    }

    public String getConfigJson() {
        return configJson;
    }

    public boolean isOaidEnabled() {
        return oaidEnabled.get();
    }


    /**
     * Always stores true; nothing here ever writes false back.
     */
    public void setPrivacyAgreed(Context ctx) {
        boolean isFirstEnter = true;
        PrefsHelper.putBoolean(ctx, "privacy_agree", isFirstEnter);
    }

    /**
     * Only the exact string "1" under "oaid_enable" turns OAID on; a missing key falls back to
     * "0", and "", "true" or "2" all give false.
     */
    public void parseConfig(String channelParamsOnPrivacyConfig) {
        configJson = channelParamsOnPrivacyConfig;
        String oaidEnable = JSONUtils.getString(channelParamsOnPrivacyConfig, "oaid_enable", "0");
        if (TextUtils.isEmpty(oaidEnable)) {
            oaidEnabled.set(false);
        } else {
            if (oaidEnable.equals("1")) {
                oaidEnabled.set(true);
            } else {
                oaidEnabled.set(false);
            }
        }
    }

    public boolean isPrivacyAgreed(Context ctx) {
        boolean isPrivacyAgreed = PrefsHelper.getBoolean(ctx, "privacy_agree", false);
        return isPrivacyAgreed;
    }
}
