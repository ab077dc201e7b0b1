// Stand-in for the Honor game center SDK (com.hihonor.gamecenter): a game role to report.
package com.hihonor.gamecenter.gcjointsdk.model;

import java.util.HashMap;

public class UserGameInfoParam {
    public final String roleId;
    public final String roleName;
    public final int roleLevel;
    public final String areaId;
    public final String areaName;
    public final String chapter;
    public final HashMap<String, String> extra;

    public UserGameInfoParam(String roleId, String roleName, int roleLevel, String areaId, String areaName,
                             String chapter, HashMap<String, String> extra) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.areaId = areaId;
        this.areaName = areaName;
        this.chapter = chapter;
        this.extra = extra;
    }
}
