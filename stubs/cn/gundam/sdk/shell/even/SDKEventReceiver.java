// Stand-in for the Alibaba (UC) game SDK (cn.gundam.sdk.shell): the base of the game's event
// receiver, whose @Subscribe methods get the SDK's events.
package cn.gundam.sdk.shell.even;

public class SDKEventReceiver {
}
