// Stand-in for the Alibaba (UC) game SDK (cn.gundam.sdk.shell): the game's init parameters.
package cn.gundam.sdk.shell.open;

public class ParamInfo {
    public int gameId;
    public UCOrientation orientation;

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setOrientation(UCOrientation orientation) {
        this.orientation = orientation;
    }
}
