/*
 * Handles the exit button of a RenewDialog: it closes the dialog and sends event 1 to the game,
 * and leaves the stored terms versions as they are.
 */
package cn.jj.dialog;

import android.util.Log;
import android.view.View;

import cn.jj.termspopup.core.EventMgr;

public class ExitClickListener implements View.OnClickListener {

    public final RenewDialog dialog;

    public ExitClickListener(RenewDialog renewDialog) {
        dialog = renewDialog;
    }

    @Override
    public void onClick(View view) {
        Log.i("JJTermsPopupSDK.RenewDialog", "退出游戏 click");
        dialog.dismiss();
        EventMgr.getInstance().notifyToGame(1, "");
    }
}
