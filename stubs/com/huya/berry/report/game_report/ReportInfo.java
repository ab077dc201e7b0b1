// Stand-in for the Huya game SDK (com.huya.berry): a game role to report.
package com.huya.berry.report.game_report;

public class ReportInfo {
    public String roleId;
    public String roleName;
    public String realmId;
    public String realmName;
    public String chapter;
    public int roleLevel;
    public String career;
    public String serverId;
    public String serverName;
    public String sdkchannelId;

    public static class Builder {
        private final ReportInfo info = new ReportInfo();

        public Builder setRoleId(String v) {
            info.roleId = v;
            return this;
        }

        public Builder setRoleName(String v) {
            info.roleName = v;
            return this;
        }

        public Builder setRealmId(String v) {
            info.realmId = v;
            return this;
        }

        public Builder setRealmName(String v) {
            info.realmName = v;
            return this;
        }

        public Builder setChapter(String v) {
            info.chapter = v;
            return this;
        }

        public Builder setRoleLevel(int v) {
            info.roleLevel = v;
            return this;
        }

        public Builder setCareer(String v) {
            info.career = v;
            return this;
        }

        public Builder setServerId(String v) {
            info.serverId = v;
            return this;
        }

        public Builder setServerName(String v) {
            info.serverName = v;
            return this;
        }

        public Builder setSdkchannelId(String v) {
            info.sdkchannelId = v;
            return this;
        }

        public ReportInfo build() {
            return info;
        }
    }
}
