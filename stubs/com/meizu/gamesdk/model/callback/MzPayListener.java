// Stand-in for Meizu's single-player game SDK (com.meizu.gamesdk): the pay result (0 paid, -1 paid by SMS, 2 cancelled, other failed).
package com.meizu.gamesdk.model.callback;

import android.os.Bundle;

public interface MzPayListener {
    void onPayResult(int code, Bundle info, String errorMsg);
}
