// Stand-in for the Black Shark game center SDK (com.blackshark): the game role reported to it.
package com.blackshark.gamecenter.sdk.entry;

public class GameRoleInfo {
    public String roleId;
    public String roleName;
    public long roleLevel;
    public long rolePower;
    public String serverId;
    public String serverName;
    public String zoneId;
    public String zoneName;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(long roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRolePower(long rolePower) {
        this.rolePower = rolePower;
    }

    public void setRoleServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setRoleServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setRoleZoneName(String zoneName) {
        this.zoneName = zoneName;
    }
}
