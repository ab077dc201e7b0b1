/*
 * Forwards the routed payload to the static listener's onNotificationMessageArrived.
 */
package app.push.core;

import app.uithread.UIThreadRouter;

public class PushSendCallback implements UIThreadRouter.MessageCallback {
    @Override
    public void onResult(int what, String payload) {
        PushListenerManager.listener.onNotificationMessageArrived(payload);
    }
}
