package unnamed;

import android.content.Context;

/**
 * Where the legacy user data of earlier SDK versions is kept: a database named after the user
 * data prefs (cn.jj.jjgamesdk.user.data) in the app's database folder.
 */
public class UserDataPaths {

    public static String getDataFilePath(Context context) {
        return context.getDatabasePath("cn.jj.jjgamesdk.user.data").getPath();
    }
}
