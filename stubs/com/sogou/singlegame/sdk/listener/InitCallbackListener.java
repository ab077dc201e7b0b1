// Stand-in for Sogou's single-player game SDK (com.sogou.singlegame.sdk): the init result.
package com.sogou.singlegame.sdk.listener;

public interface InitCallbackListener {
    void initSuccess();

    void initFail(int code, String msg);
}
