// Stand-in for Tencent's YSDK (com.tencent.ysdk): a pay result. ret 0 means the pay screen ran, and payState says how
// (0 paid, 1 cancelled, -1 unknown); otherwise flag says why it did not (3100 expired sign-in,
// 4001 cancelled, 4002 bad parameters).
package com.tencent.ysdk.module.pay;

public class PayRet {
    public int ret;
    public int payState;
    public int flag;

    public PayRet(int ret, int payState, int flag) {
        this.ret = ret;
        this.payState = payState;
        this.flag = flag;
    }

    @Override
    public String toString() {
        return "PayRet{ret=" + ret + ", payState=" + payState + ", flag=" + flag + "}";
    }
}
