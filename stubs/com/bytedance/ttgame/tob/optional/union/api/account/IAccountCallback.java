// Stand-in for the ByteDance game union SDK (com.bytedance.ttgame.tob): an account call's result.
package com.bytedance.ttgame.tob.optional.union.api.account;

public interface IAccountCallback<T> {
    void onSuccess(T result);

    void onFailed(T result);
}
