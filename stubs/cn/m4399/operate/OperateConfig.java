// Stand-in for the 4399 operate SDK (cn.m4399.operate): the SDK's settings.
package cn.m4399.operate;

import android.content.Context;

/**
 * Builder keeps only the game key and orientation; the debug, excess, logo, window-position and
 * notch setters ignore their argument.
 */
public class OperateConfig {
    public enum PopLogoStyle { POPLOGOSTYLE_ONE }

    public enum PopWinPosition { POS_LEFT }

    String gameKey;
    int orientation;

    public static class Builder {
        private final OperateConfig config = new OperateConfig();

        public Builder(Context context) {
        }

        public Builder setGameKey(String gameKey) {
            config.gameKey = gameKey;
            return this;
        }

        public Builder setDebugEnabled(boolean debug) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            config.orientation = orientation;
            return this;
        }

        public Builder setSupportExcess(boolean support) {
            return this;
        }

        public Builder setPopLogoStyle(PopLogoStyle style) {
            return this;
        }

        public Builder setPopWinPosition(PopWinPosition position) {
            return this;
        }

        public Builder compatNotch(boolean compat) {
            return this;
        }

        public OperateConfig build() {
            return config;
        }
    }
}
