/*
 * Shows a toast from any thread. On the main thread it shows directly with a short duration; from
 * any other thread it posts to a lazily created main-looper Handler, where the long duration is
 * used.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils3 {

    public static Handler mainHandler;

    public static void showToast(final Context context, final String msg) {
        int duration = Toast.LENGTH_SHORT;

        if (isMainThread()) {
            Toast.makeText(context, msg, duration).show();
        } else {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    int duration = Toast.LENGTH_LONG;
                    Toast.makeText(context, msg, duration).show();
                }
            });
        }
    }

    /**
     * 判断当前线程是否是主线程
     */
    public static boolean isMainThread() {
        // True only when the calling thread's looper is the main looper; a thread without a looper
        // gets null.
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
