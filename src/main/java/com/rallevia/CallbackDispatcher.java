/*
 * Moves results of background work onto a Handler thread and hands them to a ResponseCallback:
 * postSuccess sends what 0, postFailure sends what 1, and CallbackHandler2 maps those codes back
 * to onSuccess and onFailure.
 */
package com.rallevia;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class CallbackDispatcher {
  public CallbackDispatcher(Context ctx, final ResponseCallback callback) {
    final WorkerThread worker = WorkerThread.getInstance();
    Looper looper = worker.getLooper();
    // Falls back to the main thread when the worker thread has no looper.
    if (looper == null) {
      looper = ctx.getMainLooper();
    }

    handler = new CallbackHandler2(this, looper, callback);
  }

  public final void postFailure(Exception e) {
    Message msg = Message.obtain();
    msg.obj = e;
    msg.what = 1;
    handler.sendMessage(msg);
  }

  public final void postSuccess(Object r) {
    Message msg = Message.obtain();
    msg.obj = r;
    msg.what = 0;
    handler.sendMessage(msg);
  }

  Handler handler;
}
