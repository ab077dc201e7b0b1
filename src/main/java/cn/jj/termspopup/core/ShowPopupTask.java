/*
 * Builds and shows a TermsDialog for state.activity with the TermsStatus properties and typeface,
 * passing false as the flag.
 */
package cn.jj.termspopup.core;

import cn.jj.dialog.TermsDialog;

public class ShowPopupTask implements Runnable {

    public final TermsStatus state;

    public ShowPopupTask(TermsStatus fet) {
        this.state = fet;
    }

    @Override
    public void run() {
        TermsDialog termsDialog = new TermsDialog(state.activity, state.properties, false, state.typeface);
        termsDialog.show();
    }
}
