// Stand-in for the Sogou game SDK (com.sogou.game): the float menu, which is only shown or hidden here.
package com.sogou.game.sdk.core;

public class FloatMenu {
    public boolean shown;

    public void show() {
        shown = true;
    }

    public void hide() {
        shown = false;
    }

    public void release() {
        shown = false;
    }
}
