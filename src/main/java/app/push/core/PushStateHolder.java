/*
 * Keeps three state flags behind a ReentrantReadWriteLock. Getters take the read lock so readers
 * can run concurrently, and setters take the exclusive write lock. getInstance creates the shared
 * instance lazily, without locking.
 */
package app.push.core;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class PushStateHolder {
    /**
     * Defaults: ready and enabled start true, and paused starts false.
     */
    public boolean ready = true;
    public boolean enabled = true;
    public boolean paused = false;
    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public static PushStateHolder instance;
    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static PushStateHolder getInstance() {
        if(instance == null) {
            instance = new PushStateHolder();
        }
        return instance;
    }

    public boolean isReady() {
        lock.readLock().lock();
        try {
            return ready;
        } finally {
            lock.readLock().unlock();
        }
    }

    public boolean isPaused() {
        lock.readLock().lock();
        try {
            return paused;
        } finally {
            lock.readLock().unlock();
        }
    }

    public void setEnabled(boolean enabled) {
        lock.writeLock().lock();
        try {
            this.enabled = enabled;
        } finally {
            lock.writeLock().unlock();
        }
    }

    public void setReady(boolean ready) {
        lock.writeLock().lock();
        try {
            this.ready = ready;
        } finally {
            lock.writeLock().unlock();
        }
    }
}
