// Stand-in for the Alibaba (UC) game SDK (cn.gundam.sdk.shell): a call made without an activity.
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
}
