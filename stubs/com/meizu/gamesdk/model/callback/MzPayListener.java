// Stand-in for the Meizu game SDK (com.meizu.gamesdk): the result of a payment.
package com.meizu.gamesdk.model.callback;

import android.os.Bundle;

public interface MzPayListener {
    void onPayResult(int code, Bundle info, String msg);
}
