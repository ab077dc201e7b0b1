/*
 * Shows a toast from any thread: directly on the main thread, otherwise by posting to a lazily
 * created main-looper Handler.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils2 {
    public static Handler mainHandler;

    public static void showToast(final Context context, final String msg) {
        if (isMainThread()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            if(mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Toasts posted from background threads use LENGTH_LONG, while main-thread
                    // calls use LENGTH_SHORT.
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    public static boolean isMainThread() {
        // Compares loopers; a thread without a looper gets null here and counts as a background
        // thread.
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
