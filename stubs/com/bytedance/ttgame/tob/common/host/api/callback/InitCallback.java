// Stand-in for the ByteDance game union SDK (com.bytedance.ttgame.tob): the init result.
package com.bytedance.ttgame.tob.common.host.api.callback;

public interface InitCallback {
    void onSuccess();

    void onFailed(int code, String message);
}
