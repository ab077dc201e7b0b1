// Stand-in for the HuLuXia game SDK (com.huluxia.sdk): the base of the game's event handlers,
// whose methods marked EventNotifyCenter.MessageHandler receive the events.
package com.huluxia.sdk.framework.base.notification;

public class CallbackHandler {
}
