// Stand-in for the ByteDance game union SDK (com.bytedance.ttgame.tob): a game role to report.
package com.bytedance.ttgame.tob.optional.aweme.api;

public class GameAccountRole {
    public final String roleId;
    public final String roleName;
    public final String roleLevel;
    public final String serverId;
    public final String serverName;

    public GameAccountRole(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.serverId = serverId;
        this.serverName = serverName;
    }
}
