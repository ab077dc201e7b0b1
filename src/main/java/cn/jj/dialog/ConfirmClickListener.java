/*
 * Handles the confirm button: it only logs the tap and dismisses its TermsDialog, with no
 * preference writes or game notification.
 */
package cn.jj.dialog;

import android.util.Log;
import android.view.View;

public class ConfirmClickListener implements View.OnClickListener {
	public final TermsDialog dialog;

	public ConfirmClickListener(TermsDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		Log.i("JJTermsPopupSDK.TermsDialog", "确定 click");

		this.dialog.dismiss();
	}
}
