// Stand-in for Huawei HMS game service (com.huawei.hms.jos.games.player): a player's role to save.
package com.huawei.hms.jos.games.player;

public class PlayerRoleInfo {
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String unionId;

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
