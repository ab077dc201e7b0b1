// Stand-in for the vivo union SDK (com.vivo.unionsdk.open): the answer of the exit dialog.
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitCancel();

    void onExitConfirm();
}
