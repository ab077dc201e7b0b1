/*
 * Holds the activity, properties and typeface that the dialog tasks read, and decides from stored
 * preferences which terms popup, if any, is due. getTermsStatus reads the agreed flag, the stored
 * and newly fetched version numbers that VersionCheckTask writes, and the popup_date timestamp,
 * all from the "cn.jj.termspopup.config" preferences file.
 */
package cn.jj.termspopup.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.util.Log;

import java.util.Properties;

/**
 * 用户协议状态管理类
 */
public class TermsStatus {

    public Properties properties = null;
    public Activity activity = null;
    public Typeface typeface;

    public static long lastCheckPageTime;
    public static long lastShowPopupTime;
    /**
     * 判断当前状态
     *
     * @return 0 => 无需弹窗; 1 => 首次弹窗; 2 => 仅更新协议; 3 => 仅更新隐私; 4 => 同时更新协议和隐私
     */
    public final int getTermsStatus(Context context) {
        int termsStatus = 0;
        if (!context.getSharedPreferences("cn.jj.termspopup.config", Context.MODE_PRIVATE).getBoolean("agreed", false)) {//首次安装，未同意
            return 1;
        }
        int protocolVer = context.getSharedPreferences("cn.jj.termspopup.config", Context.MODE_PRIVATE).getInt("protocol_ver", 0);
        int protocolNewVer = context.getSharedPreferences("cn.jj.termspopup.config", Context.MODE_PRIVATE).getInt("protocol_newver", 0);
        int privacyVer = context.getSharedPreferences("cn.jj.termspopup.config", Context.MODE_PRIVATE).getInt("privacy_ver", 0);
        int privacyNewVer = context.getSharedPreferences("cn.jj.termspopup.config", Context.MODE_PRIVATE).getInt("privacy_newver", 0);
        Log.d("JJTerms_SDKImpl", "protocolVer:" + protocolVer +
            ", protocolNewVer:" + protocolNewVer +
            ", privacyVer:" + privacyVer +
            ", privacyNewVer:" + privacyNewVer);
        // Missing version keys read as 0, so before any fetch both pairs match and the result is
        // 0.
        if (protocolNewVer == protocolVer && privacyNewVer == privacyVer) {//无更新
            return 0;
        }
        long time = context.getSharedPreferences("cn.jj.termspopup.config", Context.MODE_PRIVATE).getLong("popup_date", 0);
        // A popup_date that falls on today's date suppresses any update popup until the next day;
        // the default of 0 is not today.
        boolean followUpUpdated = DateUtils.isToday(time);
        Log.i("JJTerms_SDKImpl", "dateUtils time:" + time + ",today:" + followUpUpdated);
        if (followUpUpdated) { //检查当天是否已弹过窗
            return 0;
        } else if (protocolNewVer > protocolVer && privacyNewVer > privacyVer) {//弹窗更新用户协议和隐私协议
            termsStatus = 4;
        } else if (protocolNewVer > protocolVer) {//仅更新协议
            termsStatus = 2;
        } else {//仅更新隐私
            termsStatus = 3;
        }
        return termsStatus;
    }


}
