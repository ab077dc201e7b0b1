/*
 * Receives a permission request's index, overall success and JSON result text.
 */
package cn.jj.sdkcomtools.utils.permission;

public interface PermissionRequestCallback {

    void onResult(int requestIndex, boolean bSuccess, String result);
}
