// Stand-in for the GameDog game SDK (gamedog.sdk): the listener of the sign-in result.
package gamedog.sdk.listen;

import gamedog.sdk.bean.InfoBean;

public interface OnLoggingListener {
    void loggingError(int code, String msg);

    void loggingSuccess(InfoBean infoBean);
}
