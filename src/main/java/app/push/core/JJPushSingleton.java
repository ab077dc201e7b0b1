package app.push.core;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Lazily created shared holder. The synchronized getInstance creates it only once across threads.
 */
public class JJPushSingleton {

    public static JJPushSingleton instance;
    public PushMessage worker;

    public JJPushSingleton() {
        new ConcurrentHashMap<>();
    }

    /**
     * Returns the shared instance, creating it on first use.
     *
     * @return the instance
     */
    public static synchronized JJPushSingleton getInstance() {
        if (instance == null) instance = new JJPushSingleton();
        return instance;
    }
}
