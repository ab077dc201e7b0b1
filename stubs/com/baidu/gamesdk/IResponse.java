// Stand-in for Baidu's mobile game SDK (com.baidu.gamesdk): a call's answer (resultCode 0 is success).
package com.baidu.gamesdk;

public interface IResponse<T> {
    void onResponse(int resultCode, String resultDesc, T extraData);
}
