/*
 * Builds and shows a TermsDialog for the Activity held in a WeakReference, using the TermsStatus
 * properties and typeface with true as the flag. ShowPopupTask passes false and state.activity
 * instead.
 */
package cn.jj.termspopup.core;

import android.app.Activity;

import cn.jj.dialog.TermsDialog;

import java.lang.ref.WeakReference;

public class ShowActivityDialogTask implements Runnable {

    public final TermsStatus state;
    public final WeakReference activityRef;

    public ShowActivityDialogTask(TermsStatus state, WeakReference activityRef) {
        this.state = state;
        this.activityRef = activityRef;
    }

    @Override
    public void run() {
        TermsDialog termsDialog = new TermsDialog((Activity) activityRef.get(), state.properties, true, state.typeface);
        termsDialog.show();
    }
}
