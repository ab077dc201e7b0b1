/*
 * Single shared manager that queues guide-dialog work for an activity and reports refusals to an
 * IPushActionListener as numeric state codes. Both entry points return silently on a null listener
 * and otherwise hand a new c or e object, built from this manager, the activity and the listener,
 * to g.a().execute. The delayed entry point also checks the stored timestamp a_3 first and, when
 * that check fails, reports 1002 on the caller's thread instead of queuing work. access$6300 maps
 * an activity's state to 0 or to one of the codes 8105, 8106 or 8107.
 */
package com.vivo.push.d;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;

import com.vivo.push.IPushActionListener;
import com.vivo.push.m;
import com.vivo.push.restructure.a_2;
import com.vivo.push.util.g;
import com.vivo.push.util.t;

/**
 * 引导弹窗管理器
 *
 */
public final class b {

    /**
     * 上次调用展示的时间
     */
    private long a_3 = 0;

    private b() {
    }

    private static final class a {
        /**
         * Holder class is initialised only on the first call to a(), so the single instance is
         * created lazily and once, by the JVM's class-initialisation rules.
         */
        private static final b a = new b();
    }

    public static b a() {
        return a.a;
    }

    /**
     * 展示引导弹窗
     *
     * @param activity 当前的activity
     * @param listener 监听
     */
    public final void a(final Activity activity, final IPushActionListener listener) {
        if (listener == null) {
            return;
        }
        g.a().execute(new c(this, activity, listener));
    }

    /**
     * 延迟展示引导弹窗，调用过快时直接回调 1002
     *
     * @param activity 当前的activity
     * @param listener 监听
     * @param delay    delay展示时间
     */
    public final void a(final Activity activity, final IPushActionListener listener,
                        final long delay) {
        if (listener == null) {
            return;
        }
        m.a();
        if (!m.a(a_3)) {
            t.c("NotifyGuideDialogManage", "tryShowGuideDialog: isCallingTooQuick, return");
            // The refusal goes to the listener directly, before any work is queued, and a_3 is
            // left unchanged.
            listener.onStateChanged(1002);
            return;
        }

        // Stored before queuing, so a second call that arrives before the first task runs is
        // already checked against this call's time. elapsedRealtime is not affected by wall-clock
        // changes.
        a_3 = SystemClock.elapsedRealtime();
        g.a().execute(new e(this, activity, listener, delay));
    }

    // 检查 Activity 是否可见及当前状态，0 表示可以展示，否则返回错误码
    static int access$6300(Activity activity) {
        boolean visible = activity != null && !activity.isFinishing() && activity.getWindow() != null
                && activity.getWindow().getDecorView() != null
                && activity.getWindow().getDecorView().getVisibility() == View.VISIBLE;
        // The null check comes first in the chain above, so a null activity yields 8105 and never
        // reaches the f().b(activity) call below.
        if (!visible) {
            return 8105;
        }
        if (!a_2.a().g().a(16384)) {
            return 8106;
        }
        // Reached only once the activity is non-null, not finishing and has a visible decor view.
        if (a_2.a().f().b(activity)) {
            return 8107;
        }
        return 0;
    }

}
