package unnamed;

import cn.jj.sdkcomtools.utils.JSONUtils;

/**
 * The JJ user id of the last successful login, 0 before any.
 */
public class UserIdHolder {
    public static int userId = 0;

    public static void loadUserId(String loginData) {
        userId = JSONUtils.getInt(loginData, "UserID", userId);
    }
}
