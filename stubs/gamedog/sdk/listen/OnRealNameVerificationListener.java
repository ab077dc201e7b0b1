// Stand-in for the GameDog game SDK (gamedog.sdk): the listener of the real-name check's age.
package gamedog.sdk.listen;

public interface OnRealNameVerificationListener {
    void realAge(int age);
}
