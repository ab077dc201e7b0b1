/*
 * Delivers results from any thread to callbacks on the main thread. post stores the callback under
 * a new index in the shared Dispatcher map and sends a message carrying that index, the channel
 * value and the token; the main-thread handler then looks the callback up, runs it and removes it.
 * init must be called first, or post returns false.
 */
package app.uithread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import push.text.StringBuilders;

public class UIThreadRouter {
    public static Dispatcher dispatcher = new Dispatcher();

    public static void init(Context context) {
        // Binding the handler to the main looper is what makes the callbacks run on the UI thread;
        // calling init again replaces the handler.
        dispatcher.mHandler = new Handler(context.getApplicationContext().getMainLooper(), dispatcher.mHandlerCallback);
    }

    public static boolean post(int channelValue, String token, MessageCallback callback) {
        if (null == dispatcher.mHandler) {
            Log.e("UIThreadRouter", "No Init!");
            return false;
        } else {
            // The index is incremented before use, so the first post gets index 1; when it reaches
            // Integer.MAX_VALUE it wraps to 0.
            if (++dispatcher.mIndex == Integer.MAX_VALUE) {
                dispatcher.mIndex = 0;
            }
            dispatcher.mCallbacks.put(dispatcher.mIndex, callback);
            // arg1 carries the callback index, arg2 the channel value, and obj the token.
            dispatcher.mHandler.sendMessage(dispatcher.mHandler.obtainMessage(0, dispatcher.mIndex, channelValue, token));
            return true;
        }
    }

    public interface MessageCallback {
        void onResult(int channelValue, String token);
    }

    public static class Dispatcher {
        public Handler mHandler = null;
        public HashMap<Integer, MessageCallback> mCallbacks = new HashMap<>();
        public int mIndex = 0;

        public Handler.Callback mHandlerCallback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 0) {
                    MessageCallback callback = mCallbacks.get(msg.arg1);
                    if (null == callback) {
                        Log.e("UIThreadRouter", StringBuilders.createBuilder("not find IUIThreadMessage instance, index:")
                                .append(msg.arg1).toString());
                    } else {
                        // String.valueOf turns a null token into the text "null".
                        callback.onResult(msg.arg2, String.valueOf(msg.obj));
                        mCallbacks.remove(msg.arg1);
                    }
                }
                return true;
            }
        };
    }
}
