/*
 * Builds and shows a RenewDialog for state.activity, passing the caller's type value with the
 * shared properties and typeface from TermsStatus.
 */
package cn.jj.termspopup.core;

import cn.jj.dialog.RenewDialog;

public class ShowDialogTask implements Runnable {

    public final TermsStatus state;
    public final int type;

    public ShowDialogTask(TermsStatus state,int type) {
        this.state = state;
        this.type=type;
    }

    @Override
    public void run() {
        RenewDialog termsDialog = new RenewDialog(state.activity, state.properties,type,state.typeface);
        termsDialog.show();
    }
}
