// Stand-in for the Smartisan game SDK (com.smartisan.gamesdk): a player's data.
package com.smartisan.gamesdk.bean;

public class SmartisanPlayerData {
    public String roleId;
    public String roleName;
    public int roleLevel;
    public String zoneId;
    public String zoneName;
    public int coinNumber;
    public int taskId;
    public String taskName;
    public int vipLevel;
    public String partyName;

    public void setRoleId(String v) { roleId = v; }
    public void setRoleName(String v) { roleName = v; }
    public void setRoleLevel(int v) { roleLevel = v; }
    public void setZoneId(String v) { zoneId = v; }
    public void setZoneName(String v) { zoneName = v; }
    public void setCoinNumber(int v) { coinNumber = v; }
    public void setTaskId(int v) { taskId = v; }
    public void setTaskName(String v) { taskName = v; }
    public void setVipLevel(int v) { vipLevel = v; }
    public void setPartyName(String v) { partyName = v; }
}
