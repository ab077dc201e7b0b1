// Stand-in for the GameDog game SDK (gamedog.sdk): the game role reported to the SDK.
package gamedog.sdk.bean;

public class GDRole {
    public final String roleId;
    public final String roleName;
    public final String roleLevel;
    public final String areaId;
    public final String areaName;
    public final String vip;
    public final int time;
    public final long power;

    public GDRole(String roleId, String roleName, String roleLevel, String areaId, String areaName, String vip,
                  int time, long power) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.areaId = areaId;
        this.areaName = areaName;
        this.vip = vip;
        this.time = time;
        this.power = power;
    }
}
