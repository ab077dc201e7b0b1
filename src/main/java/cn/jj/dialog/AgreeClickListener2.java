/*
 * Handles the agree button of a TermsDialog by closing the dialog and saving to preferences that
 * the popup was seen and agreed to, along with the current time in milliseconds. It then sends
 * event code 0 to the game through EventMgr. Last, it starts a VersionCheckTask on a new thread
 * with the dialog's protocol and privacy URLs and the shared HtmlFetcher.
 */
package cn.jj.dialog;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import cn.jj.termsconfig.SpUtils;
import cn.jj.termspopup.core.EventMgr;
import cn.jj.termspopup.core.HtmlFetcher;
import cn.jj.termspopup.core.VersionCheckTask;

public class AgreeClickListener2 implements View.OnClickListener {
	public final TermsDialog dialog;

	public AgreeClickListener2(TermsDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		Log.i("JJTermsPopupSDK.TermsDialog", "同意 click");

		this.dialog.dismiss();

		// 标记为已阅读过弹窗
		SpUtils.putBoolean(this.dialog.activity, "used", true);
		// 标记为已点击过同意
		SpUtils.putBoolean(this.dialog.activity, "agreed", true);

		// The agree time is stored as epoch milliseconds under popup_date.
		long popUpDate = System.currentTimeMillis();
		SpUtils.putLong(this.dialog.activity, "popup_date", popUpDate);

		//通知安卓点击同意按钮
		EventMgr.getInstance().notifyToGame(0, "");

		// 获取html（在新线程中执行）
		TermsDialog termsDialog = this.dialog;
		Activity activity = termsDialog.activity;
		// The shared fetcher is created on the first agree click and reused after that. Running
		// the task on its own thread lets onClick return without waiting for it.
		if (HtmlFetcher.instance == null) {
			HtmlFetcher.instance = new HtmlFetcher(activity);
		}
		HtmlFetcher fetcher = HtmlFetcher.instance;
		new Thread(new VersionCheckTask(fetcher, termsDialog.protocolUrl, termsDialog.privacyUrl)).start();
	}
}
