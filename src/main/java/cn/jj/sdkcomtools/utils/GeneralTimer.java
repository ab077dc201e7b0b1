package cn.jj.sdkcomtools.utils;

import java.util.Timer;
import java.util.TimerTask;

import cn.jj.sdkcomtools.utils.Interface.TimerCallback;

/**
 * 通用定时器，在后台线程中每隔period毫秒调用一次TimerCallback.doRepeat，首次在delay毫秒之后
 */
public class GeneralTimer {
    private Timer timer;

    /**
     * start stops any running timer first, so one instance runs at most one schedule; both methods
     * lock on the instance.
     */
    public synchronized void start(int period, int delay, final TimerCallback callback) {
        stop();
        // A daemon thread does not keep the JVM alive, and a cancelled Timer cannot be
        // rescheduled, so each start builds a new one.
        timer = new Timer("GeneralTimer", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // An exception thrown here ends the Timer thread, and no further repeats run.
                callback.doRepeat();
            }
        }, delay, period);
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
