// Stand-in for the GameDog game SDK (gamedog.sdk): the listener of the pay result.
package gamedog.sdk.listen;

public interface OnPayListener {
    void onPayFail(String code, String msg);

    void onPaySuccess();
}
