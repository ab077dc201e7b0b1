/*
 * Callback contract for handing an Android Message to a handler.
 */
package cn.jj.sdkcomtools.utils.Interface;

import android.os.Message;

public interface IMessageHandler {

    void handleMessage(Message msg);
}
