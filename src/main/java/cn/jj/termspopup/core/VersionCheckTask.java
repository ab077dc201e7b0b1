/*
 * Fetches the protocol page and then the privacy page through HtmlFetcher and records their
 * version numbers in the shared preferences file that TermsStatus reads. Each page is handled in
 * its own try block, so a failed request or a non-numeric version on the first page still leaves
 * the second check running. Network I/O happens inside run, on whatever thread executes the task.
 */
package cn.jj.termspopup.core;

import android.content.Context;
import android.util.Log;

import cn.jj.termsconfig.SpUtils;

import java.util.HashMap;
import java.util.Map;

public class VersionCheckTask implements Runnable {

    public final HtmlFetcher fetcher;
    public final String protocolUrl;
    public final String privacyUrl;

    public VersionCheckTask(HtmlFetcher fet, String serviceUrl, String privacyUrl) {
        this.fetcher = fet;
        this.protocolUrl = serviceUrl;
        this.privacyUrl = privacyUrl;
    }

    @Override
    public void run() {
        try {
            Map<String, String> versionData = new HashMap<String, String>();
            if (HtmlFetcher.fetchVersionInfo(fetcher, protocolUrl, versionData)) {
                Log.i("JJTermsPopupSDK.SDKImpl", "request protocolUrl info:" + versionData);
                // Integer.parseInt throws NumberFormatException for a non-integer version string.
                // The catch below only logs it, so nothing is stored for this page.
                int protocolNewVer = Integer.parseInt(versionData.get("version"));
                int protocolVer = 0;
                // On the first successful fetch no protocol_ver exists yet, so protocol_ver and
                // protocol_newver are both set to the fetched value. Equal numbers mean
                // TermsStatus reports no protocol update.
                if (fetcher.context.getSharedPreferences("cn.jj.termspopup.config", Context.MODE_PRIVATE).contains("protocol_ver")) {
                    protocolVer = SpUtils.getInt(fetcher.context, "protocol_ver", 0);
                    Log.i("JJTermsPopupSDK.SDKImpl", "request protocolUrl version:" + protocolNewVer + ", protocolVer:" + protocolVer);
                    // Later fetches only raise protocol_newver and save the tip; protocol_ver is
                    // not changed here. Example: stored 3 and fetched 4 stores newver 4. With
                    // agreed set and privacy unchanged, TermsStatus then returns 2 unless
                    // popup_date is today. A fetched value of 3 or below writes nothing.
                    if (protocolNewVer > protocolVer) {
                        SpUtils.putInt(fetcher.context, "protocol_newver", protocolNewVer);
                        SpUtils.putString(fetcher.context, "protocol_tip", versionData.get("tip"));
                    }
                    Log.i("JJTermsPopupSDK.SDKImpl", "after save protocol new version:" + SpUtils.getInt(fetcher.context, "protocol_newver", 0));
                } else {
                    Log.i("JJTermsPopupSDK.SDKImpl", "request protocolUrl first version:" + protocolNewVer);
                    SpUtils.putInt(fetcher.context, "protocol_ver", protocolNewVer);
                    SpUtils.putInt(fetcher.context, "protocol_newver", protocolNewVer);
                }
            } else {
                Log.e("JJTermsPopupSDK.SDKImpl", "request protocolUrl failed, url:" + protocolUrl);
            }
        } catch (Exception e) {
            Log.i("JJTermsPopupSDK.SDKImpl", "compare protocol url version failed." + e.getMessage());
        }

        try {
            Map<String, String> versionData = new HashMap<String, String>();
            if (HtmlFetcher.fetchVersionInfo(fetcher, privacyUrl, versionData)) {
                Log.i("JJTermsPopupSDK.SDKImpl", "request privacyUrl info:" + versionData);
                int privacyNewVer = Integer.parseInt(versionData.get("version"));
                int privacyVer = 0;
                // The privacy block mirrors the protocol block, using the privacy_ver,
                // privacy_newver and privacy_tip keys.
                if (fetcher.context.getSharedPreferences("cn.jj.termspopup.config", Context.MODE_PRIVATE).contains("privacy_ver")) {
                    privacyVer = SpUtils.getInt(fetcher.context, "privacy_ver", 0);
                    Log.i("JJTermsPopupSDK.SDKImpl", "request privacyUrl version:" + privacyNewVer + ", privacyVer:" + privacyVer);
                    if (privacyNewVer > privacyVer) {
                        SpUtils.putInt(fetcher.context, "privacy_newver", privacyNewVer);
                        SpUtils.putString(fetcher.context, "privacy_tip", versionData.get("tip"));
                    }
                    Log.i("JJTermsPopupSDK.SDKImpl", "after save privacynewVer:" + SpUtils.getInt(fetcher.context, "privacy_newver", 0));
                } else {
                    Log.i("JJTermsPopupSDK.SDKImpl", "request privacyUrl first version:" + privacyNewVer);
                    SpUtils.putInt(fetcher.context, "privacy_ver", privacyNewVer);
                    SpUtils.putInt(fetcher.context, "privacy_newver", privacyNewVer);
                }
            } else {
                Log.e("JJTermsPopupSDK.SDKImpl", "request privacyUrl failed, url:" + privacyUrl);
            }
        } catch (Exception e) {
            Log.i("JJTermsPopupSDK.SDKImpl", "compare privacy url version failed." + e.getMessage());
        }
    }
}
