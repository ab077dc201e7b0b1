// Stand-in for Huawei HMS game service (com.huawei.hms.jos.games.player): the signed-in player; its ids derive from
// the Huawei ID.
package com.huawei.hms.jos.games.player;

public class Player {
    private final String id;

    public Player(String huaweiId) {
        id = huaweiId;
    }

    public String getAccessToken() {
        return "at" + id;
    }

    public String getDisplayName() {
        return "hw" + id;
    }

    public String getUnionId() {
        return "u" + id;
    }

    public String getOpenId() {
        return "o" + id;
    }

    public String getOpenIdSign() {
        return Integer.toHexString(("o" + id).hashCode());
    }

    public String getPlayerId() {
        return "p" + id;
    }
}
