// Stand-in for the Douyu game SDK (com.douyu.gamesdk): the result of a call.
package com.douyu.gamesdk;

public interface DouyuCallback {
    void onError(String code, String msg);

    void onSuccess(DouyuSdkParams data);
}
