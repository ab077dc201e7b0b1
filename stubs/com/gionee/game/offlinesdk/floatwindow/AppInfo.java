// Stand-in for Gionee's single-player game SDK (com.gionee.game.offlinesdk): the app's keys.
package com.gionee.game.offlinesdk.floatwindow;

public class AppInfo {
    public String apiKey = "";
    public String privateKey = "";

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }
}
