// Stand-in for Meizu push's PushSwitchStatus (a status the receiver is told of).
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus {
}
