/*
 * A hidden debug gesture on a TermsDialog title: five taps within five seconds build a block of
 * diagnostic text and copy it to the clipboard. Each tap time goes into the dialog's
 * titleClickArray, so the count carries over between taps. The text is this SDK's version line
 * followed by the string from TKAggregationSDK.getShowInfo. That class is reached by reflection,
 * so if it is missing the exception is only logged and nothing is copied.
 */
package cn.jj.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.view.View;

import cn.jj.termsconfig.ToastUtils2;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TitleClickListener implements View.OnClickListener {

    public final TermsDialog dialog;

    public TitleClickListener(TermsDialog termsDialog) {
        dialog = termsDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.titleClickArray.add(Long.valueOf(System.currentTimeMillis()));

        // 移除超过5s的点击记录
        ArrayList<Long> expiredClicks = new ArrayList<>();
        for (Long clickTime : dialog.titleClickArray) {
            // An entry is dropped only when it is more than 5000 ms old. For taps at 0, 1, 2, 3
            // and 6 s, the last tap drops only the one at 0 s and leaves four, which is too few.
            if (clickTime < System.currentTimeMillis() - 5000L) {
                expiredClicks.add(clickTime);
            }
        }
        dialog.titleClickArray.removeAll(expiredClicks);
        Log.i("JJTermsPopupSDK.TermsDialog", "titleClickArray size:" + dialog.titleClickArray.size());

        if (dialog.titleClickArray.size() >= 5) {
            // The list is cleared before the lookup, so the next copy needs five new taps even if
            // this one fails.
            dialog.titleClickArray.clear();

            try {
                Class<?> cls = dialog.getContext().getClassLoader().loadClass("cn.jj.aggregationsdk.TKAggregationSDK");
                // getInstance is static, so it is invoked with a null receiver, and its result is
                // the object getShowInfo is called on.
                Method mInstance = cls.getDeclaredMethod("getInstance", Context.class);
                Object obj = mInstance.invoke(null, dialog.getContext());
                Method mGetShowInfo = cls.getMethod("getShowInfo", Context.class);
                // If getShowInfo returns null, StringBuilder.append writes the text "null".
                String showInfo = (String) mGetShowInfo.invoke(obj, dialog.getContext());
                StringBuilder showInfoChild = new StringBuilder();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("JJTermsPopSDK_version", "JJTermsPopSDK_2.2.0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The JSON object holds only the version entry, so the loop adds one "key : value"
                // line before showInfo.
                Iterator<String> keys = jsonObject.keys();

                if (keys != null) {
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = jsonObject.optString(key, "");
                        showInfoChild.append(key).append(" : ").append(value).append("\n");
                    }
                }
                try {
                    showInfoChild.append(showInfo);

                    ClipboardManager clipboard = (ClipboardManager) dialog.activity
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    Log.i("JJTermsPopupSDK.TermsDialog", "showInfoResult:" + showInfoChild);
                    // Creates a new text clip to put on the clipboard
                    ClipData clip = ClipData.newPlainText("label", showInfoChild);
                    // Set the clipboard's primary clip.
                    if (clip != null) {
                        clipboard.setPrimaryClip(clip);
                        ToastUtils2.showToast(dialog.getContext(), "复制到剪切板");
                    }
                } catch (Error e) {
                    Log.i("JJTermsPopupSDK.TermsDialog", "cn.jj.analytics.JJAnalyticsSDK not found error." + e.getMessage());
                }
            } catch (Exception e) {
                Log.i("JJTermsPopupSDK.TermsDialog", "cn.jj.analytics.JJAnalyticsSDK not found." + e.getMessage());
            }
        }
    }
}
