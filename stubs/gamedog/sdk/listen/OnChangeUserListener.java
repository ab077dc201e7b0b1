// Stand-in for the GameDog game SDK (gamedog.sdk): the listener of switching account.
package gamedog.sdk.listen;

public interface OnChangeUserListener {
    void OnChangeUser();
}
