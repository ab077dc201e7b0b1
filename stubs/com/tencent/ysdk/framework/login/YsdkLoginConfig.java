// Stand-in for Tencent's YSDK (com.tencent.ysdk): the sign-in screen's settings.
package com.tencent.ysdk.framework.login;

import com.tencent.ysdk.framework.common.ePlatform;

public class YsdkLoginConfig {
    public enum YsdkLoginUiOrientation { LANDSCAPE, PORTRAIT }

    public ePlatform[] platforms = { ePlatform.QQ };
    public YsdkLoginUiOrientation orientation = YsdkLoginUiOrientation.LANDSCAPE;

    public static class Builder {
        private final YsdkLoginConfig config = new YsdkLoginConfig();

        /**
         * This switch and the others whose value is not stored have no effect in this stub; only
         * platforms and orientation are kept.
         */
        public Builder configYsdkAutoLogin(boolean auto) {
            return this;
        }

        public Builder configCouponViewShownInActivityClassName(String name) {
            return this;
        }

        public Builder configSkipYsdkAntiAddiction(boolean skip) {
            return this;
        }

        public Builder configYsdkAntiAddictionDialog(boolean show) {
            return this;
        }

        public Builder configLoginPlatform(ePlatform[] platforms) {
            config.platforms = platforms;
            return this;
        }

        public Builder configShowLoginFailToast(boolean show) {
            return this;
        }

        public Builder configLoginUiOrientation(YsdkLoginUiOrientation orientation) {
            config.orientation = orientation;
            return this;
        }

        public YsdkLoginConfig create() {
            return config;
        }
    }
}
