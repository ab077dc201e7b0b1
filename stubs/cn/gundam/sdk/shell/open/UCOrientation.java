// Stand-in for the Alibaba (UC) game SDK (cn.gundam.sdk.shell): the screen orientation.
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    LANDSCAPE, PORTRAIT
}
