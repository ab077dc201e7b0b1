// Stand-in for the Nubia game SDK (cn.nubia.nbgame.sdk): the result callback of its calls.
package cn.nubia.nbgame.sdk.interfaces;

public interface CallbackListener<T> {
    void callback(int responseCode, T data);
}
