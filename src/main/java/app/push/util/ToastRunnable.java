/*
 * Shows a long Toast when run; as a Runnable it can be posted to a Handler on a Looper thread,
 * which Toast needs.
 */
package app.push.util;

import android.content.Context;
import android.widget.Toast;

public class ToastRunnable implements Runnable{
    public final Context context;
    public final String message;

    public ToastRunnable(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
