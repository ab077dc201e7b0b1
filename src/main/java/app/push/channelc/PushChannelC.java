/*
 * Provides one lazily created, process-wide PushChannelC through double-checked locking; the
 * volatile field lets other threads see the finished instance without taking the lock.
 */
package app.push.channelc;

import app.push.core.ManifestChecker;

public class PushChannelC extends ManifestChecker {

    public static volatile PushChannelC instance;

    public static PushChannelC getInstance() {
        if (PushChannelC.instance == null) {
            synchronized (PushChannelC.class) {
                if (PushChannelC.instance == null) {
                    PushChannelC.instance = new PushChannelC();
                }
            }
        }
        return PushChannelC.instance;
    }
}
