// Stand-in for the ZiYun merged-channel SDK (com.ziyun): the init result.
package com.ziyun.listener;

public interface InitListener {
    void onSuccess();

    void onFail(int code, String msg);
}
