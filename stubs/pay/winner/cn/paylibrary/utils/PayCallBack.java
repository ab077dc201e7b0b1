// Stand-in for the UnionPay game SDK (pay.winner.cn.paylibrary.utils): the result of a payment.
package pay.winner.cn.paylibrary.utils;

public interface PayCallBack {
    void PaySucceed();

    void PayFailure();
}
