/*
 * Shows a long Toast from any thread. On the main thread it is shown at once; otherwise a Handler
 * bound to the main Looper is created on first need and reused to post the same call there.
 */
package cn.jj.termsconfig;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils2 {
	
	public static Handler mainHandler;
	public static void showToast(final Context context, final String message) {
		boolean isMainThread = (Looper.getMainLooper() == Looper.myLooper());
		if (isMainThread) {
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		} else {
			if (mainHandler == null) {
				mainHandler = new Handler(Looper.getMainLooper());
			}
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				}
			});
		}
	}

}
