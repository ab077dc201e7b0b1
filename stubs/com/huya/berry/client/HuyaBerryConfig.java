// Stand-in for the Huya game SDK (com.huya.berry): the game's settings.
package com.huya.berry.client;

public class HuyaBerryConfig {
    public String gameId;
    public String loginClientId;
    public String loginClientSecret;
    public boolean debugMode;
    public String payAppId;
    public boolean payDebugMode;
    public boolean landscapeMode;
    public boolean canTouristLogin;
    public boolean showSwitchCount;

    public static class Builder {
        private final HuyaBerryConfig config = new HuyaBerryConfig();

        public Builder gameId(String v) {
            config.gameId = v;
            return this;
        }

        public Builder loginClientID(String v) {
            config.loginClientId = v;
            return this;
        }

        public Builder loginClientSecret(String v) {
            config.loginClientSecret = v;
            return this;
        }

        public Builder debugMode(boolean v) {
            config.debugMode = v;
            return this;
        }

        public Builder payAppId(String v) {
            config.payAppId = v;
            return this;
        }

        public Builder payDebugMode(boolean v) {
            config.payDebugMode = v;
            return this;
        }

        public Builder landscapeMode(boolean v) {
            config.landscapeMode = v;
            return this;
        }

        public Builder isCanTourisLogin(boolean v) {
            config.canTouristLogin = v;
            return this;
        }

        public Builder isShowSwitchCountInGameCenter(boolean v) {
            config.showSwitchCount = v;
            return this;
        }

        public HuyaBerryConfig build() {
            return config;
        }
    }
}
