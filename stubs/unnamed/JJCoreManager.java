// Placeholder, issue 14 only: the one member of the JJ core's stand-in (issue 3, the core, writes
// the real stand-in in this file) that SinaWeiboShareManager calls. Take the core's file over this.
package unnamed;

import android.content.Context;

public class JJCoreManager {
    private static JJCoreManager instance;

    public static JJCoreManager getInstance(Context context) {
        if (instance == null) {
            instance = new JJCoreManager();
        }
        return instance;
    }

    public boolean isReleaseMode() {
        return true;
    }
}
