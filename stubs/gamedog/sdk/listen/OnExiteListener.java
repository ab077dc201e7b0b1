// Stand-in for the GameDog game SDK (gamedog.sdk): the listener of the exit confirmation.
package gamedog.sdk.listen;

public interface OnExiteListener {
    void onExite();
}
