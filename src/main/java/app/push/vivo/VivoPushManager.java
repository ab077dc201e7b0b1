/*
 * Provides one lazily created VivoPushManager per process through double-checked locking; the
 * volatile field makes the finished instance visible to other threads without locking.
 */
package app.push.vivo;

import app.push.core.ManifestChecker;

public class VivoPushManager extends ManifestChecker {

    public static volatile VivoPushManager instance;

    public static VivoPushManager getInstance() {
        if (VivoPushManager.instance == null) {
            synchronized (VivoPushManager.class) {
                if (VivoPushManager.instance == null) {
                    VivoPushManager.instance = new VivoPushManager();
                }
            }
        }
        return VivoPushManager.instance;
    }

}
