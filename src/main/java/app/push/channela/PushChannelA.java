/*
 * Provides one lazily created, process-wide PushChannelA through double-checked locking; the
 * volatile field lets other threads see the finished instance without taking the lock.
 */
package app.push.channela;

import app.push.core.ManifestChecker;

public class PushChannelA extends ManifestChecker {
    public static volatile PushChannelA instance;

    public static PushChannelA getInstance() {
        if (PushChannelA.instance == null) {
            synchronized (PushChannelA.class) {
                if (PushChannelA.instance == null) {
                    PushChannelA.instance = new PushChannelA();
                }
            }
        }
        return PushChannelA.instance;
    }
}
