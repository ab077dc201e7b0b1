// Stand-in for the UnionPay game SDK (pay.winner.cn.paylibrary.utils): the result of a login.
package pay.winner.cn.paylibrary.utils;

public interface LoginCallBack {
    void LoginSwitch();

    void LoginSucceed(String data);

    void LoginFailure();
}
