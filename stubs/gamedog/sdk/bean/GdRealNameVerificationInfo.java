// Stand-in for the GameDog game SDK (gamedog.sdk): a user's real-name record; age 0 is unverified.
package gamedog.sdk.bean;

public class GdRealNameVerificationInfo {
    private final int age;

    public GdRealNameVerificationInfo(int age) {
        this.age = age;
    }

    public int getAge() {
        return age;
    }
}
