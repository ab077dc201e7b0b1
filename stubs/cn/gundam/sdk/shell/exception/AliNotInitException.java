// Stand-in for the Alibaba (UC) game SDK (cn.gundam.sdk.shell): a call made before init.
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
}
