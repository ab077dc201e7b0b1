// Stand-in for Baidu's single-player game SDK (com.duoku.platform.single): the JSON answer of its calls.
package com.duoku.platform.single.callback;

public interface IDKSDKCallBack {
    void onResponse(String response);
}
