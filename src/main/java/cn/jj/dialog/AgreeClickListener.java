/*
 * Handles the agree button of a RenewDialog. It accepts the pending terms by copying the stored
 * new version numbers over the accepted ones, clears the matching tip text, records the time,
 * closes the dialog and sends event 0 to the game.
 */
package cn.jj.dialog;

import android.util.Log;
import android.view.View;

import cn.jj.termsconfig.SpUtils;
import cn.jj.termspopup.core.EventMgr;

public class AgreeClickListener implements View.OnClickListener {

    public final RenewDialog dialog;

    public AgreeClickListener(RenewDialog renewDialog) {
        dialog = renewDialog;
    }

    @Override
    public void onClick(View view) {
        Log.i("JJTermsPopupSDK.RenewDialog", "同意 click");

        // Types 2 and 4 update the protocol and types 3 and 4 update the privacy terms, so 4
        // covers both; any other type only records the date.
        if (2 == dialog.type || 4 == dialog.type) {
            // If no new version was stored, 0 becomes the accepted version.
            int newProtocolVer = SpUtils.getInt(dialog.activity, "protocol_newver", 0);
            SpUtils.putInt(dialog.activity, "protocol_ver", newProtocolVer);
            SpUtils.putString(dialog.activity, "protocol_tip", "");
        }

        if (3 == dialog.type || 4 == dialog.type) {
            int newPrivacyVer = SpUtils.getInt(dialog.activity, "privacy_newver", 0);
            SpUtils.putInt(dialog.activity, "privacy_ver", newPrivacyVer);
            SpUtils.putString(dialog.activity, "privacy_tip", "");
        }

        // The popup time is stored in epoch milliseconds whatever the type.
        SpUtils.putLong(dialog.activity, "popup_date", System.currentTimeMillis());

        dialog.dismiss();

        EventMgr.getInstance().notifyToGame(0, "");
    }
}
