// Stand-in for the ByteDance game union SDK (com.bytedance.ttgame.tob): the pay result.
package com.bytedance.ttgame.tob.optional.union.api.pay;

public interface IPayCallback<T> {
    void onSuccess(T result);

    void onFailed(T result);
}
