// Stand-in for the Meizu game SDK (com.meizu.gamesdk): an account's real-name data.
package com.meizu.gamesdk.model.model;

public class MzAuthInfo {
    private final int age;

    public MzAuthInfo(int age) {
        this.age = age;
    }

    public int getAge() {
        return age;
    }
}
