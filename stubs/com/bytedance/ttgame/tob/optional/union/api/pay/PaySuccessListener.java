// Stand-in for the ByteDance game union SDK (com.bytedance.ttgame.tob): an earlier order was paid.
package com.bytedance.ttgame.tob.optional.union.api.pay;

public interface PaySuccessListener {
    void onPaySuccess(int status, String cpOrderId, String productId);
}
