// Stand-in for the Honor game center SDK (com.hihonor.gamecenter): the game's ids for init.
package com.hihonor.gamecenter.gcjointsdk.sdk;

import com.hihonor.gamecenter.fallback.init.AntiAddictionCallback;

public class AppParams {
    public String appId;
    public String cpId;
    public AntiAddictionCallback antiAddictionCallback;

    public static class Builder {
        private final AppParams params = new AppParams();

        public Builder setAppId(String appId) {
            params.appId = appId;
            return this;
        }

        public Builder setCpId(String cpId) {
            params.cpId = cpId;
            return this;
        }

        public Builder setAntiAddictionCallback(AntiAddictionCallback callback) {
            params.antiAddictionCallback = callback;
            return this;
        }

        public AppParams build() {
            return params;
        }
    }
}
