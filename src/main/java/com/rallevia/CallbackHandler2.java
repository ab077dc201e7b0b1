/*
 * Handler that delivers messages from CallbackDispatcher to a ResponseCallback on the looper it
 * was given.
 */
package com.rallevia;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class CallbackHandler2 extends Handler {
  CallbackHandler2(CallbackDispatcher dispatcher, Looper looper, final ResponseCallback cb) {
    super(looper);
    this.dispatcher = dispatcher;
    this.callback = cb;
  }

  public final void handleMessage(Message msg) {
    super.handleMessage(msg);
    if (msg.what == 0) {
      // Success payloads reach the callback as their toString() text; what codes other than 0 and
      // 1 are ignored.
      callback.onSuccess(msg.obj.toString());
    } else if (msg.what == 1) {
      callback.onFailure((Exception)msg.obj);
    }

  }

  final ResponseCallback callback;
  final CallbackDispatcher dispatcher;
}
