// Stand-in for the Meizu game SDK (com.meizu.gamesdk): the answer to a real-name query.
package com.meizu.gamesdk.model.callback;

import com.meizu.gamesdk.model.model.MzAuthInfo;

public interface MzAuthInfoListener {
    void onSuccess(int ret, MzAuthInfo authInfo);

    void onFailed(int ret, String msg);
}
