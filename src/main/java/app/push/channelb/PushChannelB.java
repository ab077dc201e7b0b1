/*
 * Provides one lazily created, process-wide PushChannelB through double-checked locking; the
 * volatile field lets other threads see the finished instance without taking the lock.
 */
package app.push.channelb;

import app.push.core.ManifestChecker;

public class PushChannelB extends ManifestChecker {

    public static volatile PushChannelB instance;

    public static PushChannelB getInstance() {
        if (PushChannelB.instance == null) {
            synchronized (PushChannelB.class) {
                if (PushChannelB.instance == null) {
                    PushChannelB.instance = new PushChannelB();
                }
            }
        }
        return PushChannelB.instance;
    }
}
