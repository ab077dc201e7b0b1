// Stand-in for Sogou's single-player game SDK (com.sogou.singlegame.sdk): the float menu (nothing is drawn).
package com.sogou.singlegame.sdk.view;

public class FloatMenu {
    public boolean shown;

    public void show() {
        shown = true;
    }

    public void hide() {
        shown = false;
    }
}
