/*
 * Callback contract through which push notification arrivals, notification clicks and pass-through
 * payloads are delivered as strings.
 */
package cn.jj.push.aggpushsdk;

public interface IJJPushListener {

    public void onNotificationMessageArrived(String message);

    public void onNotificationMessageClicked(String message);

    /**
     * 当应用收到穿透消息时, 通过此方法接收
     */
    public void onReceivePassThroughMessage(String message);
}
