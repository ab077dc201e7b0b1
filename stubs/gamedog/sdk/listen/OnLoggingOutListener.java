// Stand-in for the GameDog game SDK (gamedog.sdk): the listener of the sign-out.
package gamedog.sdk.listen;

public interface OnLoggingOutListener {
    void onLoggingOut();
}
