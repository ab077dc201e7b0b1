/*
 * Picks which asset properties file configures the terms popup, and checks it for the links it
 * needs. loadConfig tries three names in turn: one with a promote id suffix from the app's
 * manifest metadata, one built by ChannelUtils from the package name, and then the plain
 * jjtermspopup.ini. It returns the first one that loads with at least one entry. hasRequiredUrls
 * then tells whether the loaded set holds non-empty protocol, privacy and simplified privacy URLs.
 */
package cn.jj.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jj.termsconfig.AssetProperties;
import cn.jj.termsconfig.ChannelUtils;

import java.util.Locale;
import java.util.Properties;

/**
 * ini文件的解析
 */
public class IniConfig {

    /**
     * 加载配置：依次尝试推广ID、渠道和默认的ini文件
     */
    public static Properties loadConfig(Context context) {
        String promoteIdFileName = getPromoteFileName(context, "jjtermspopup.ini");
        Properties properties = AssetProperties.loadProperties(context, promoteIdFileName);
        // A null or empty result counts as missing, so a file that exists but holds no entries
        // falls through to the next name.
        if(properties != null && properties.size() > 0) {
            return properties;
        } else {
            Log.i("JJTerms.IniConfig", "promoteId is not effective");
        }

        String channelFileName = ChannelUtils.appendChannelSuffix(context.getPackageName(), "jjtermspopup.ini");
        properties = AssetProperties.loadProperties(context, channelFileName);
        if(properties != null && properties.size() > 0) {
            return properties;
        } else {
            Log.i("JJTerms.IniConfig", "channel is not effective");
        }

        // The last fallback is returned without the size check, so callers get whatever
        // AssetProperties gives for it.
        return AssetProperties.loadProperties(context, "jjtermspopup.ini");
    }

    public static String getPromoteFileName(Context context, String fileName) {
        Bundle metaData = null;
        if (context != null) {
            try {
                // Metadata is filled in only when GET_META_DATA is passed; a failure is logged and
                // handled as if there were no metadata.
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                metaData = appInfo.metaData;
            } catch (Exception e) {
                Log.e("JJTerms.PackageUtils", "getApplicationMetaData error:" + e.getMessage());
            }
        }

        // With no context, no metadata or no key, the id stays 0, and the name still gets the
        // "_promoteid_0" suffix.
        int promoteId = 0;
        if(metaData != null) {
            // Bundle.getInt returns the default when the value is stored as another type, such as
            // a string.
            promoteId = metaData.getInt("cn.jj.sdk.promoteid", 0);
        }
        // fileName must contain a dot, or substring gets index -1 and throws. For example,
        // "jjtermspopup.ini" with id 12 gives "jjtermspopup_promoteid_12.ini".
        String prefix = fileName.substring(0, fileName.lastIndexOf("."));
        String suffix = fileName.substring(fileName.lastIndexOf("."));
        return prefix + String.format(Locale.US, "_promoteid_%d", promoteId) + suffix;
    }

    /**
     * 检查配置中是否包含必要的url
     *
     * @return true - 必要的url均已配置，false则有缺失
     */
    public static boolean hasRequiredUrls(Properties properties) {
        // The checks stop at the first empty value, so only that one is logged.
        String protocolUrl = AssetProperties.getProperty(properties, "protocol_url", "");
        if ( TextUtils.isEmpty(protocolUrl) ) {
            Log.e("JJTerms.IniConfig", "read protocol url invalid, please check it!");
            return false;
        }

        String privacyUrl = AssetProperties.getProperty(properties, "privacy_url", "");
        if ( TextUtils.isEmpty(privacyUrl) ) {
            Log.e("JJTerms.IniConfig", "read privacy url invalid, please check it!");
            return false;
        }

        String privacySimplifiedUrl = AssetProperties.getProperty(properties, "simplified_privacy_url", "");
        if ( TextUtils.isEmpty(privacySimplifiedUrl) ) {
            Log.e("JJTerms.IniConfig", "read simplified privacy url invalid, please check it!");
            return false;
        }
        return true;
    }

}
