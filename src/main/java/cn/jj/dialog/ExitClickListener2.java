/*
 * Handles the exit button of a TermsDialog: it dismisses the dialog, then sends event code 1 to
 * the game through the EventMgr singleton.
 */
package cn.jj.dialog;

import android.util.Log;
import android.view.View;

import cn.jj.termspopup.core.EventMgr;

public class ExitClickListener2 implements View.OnClickListener {
	public final TermsDialog dialog;

	public ExitClickListener2(TermsDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		Log.i("JJTermsPopupSDK.TermsDialog", "退出游戏 click");

		this.dialog.dismiss();

		//通知安卓退出游戏
		EventMgr.getInstance().notifyToGame(1, "");
	}
}
