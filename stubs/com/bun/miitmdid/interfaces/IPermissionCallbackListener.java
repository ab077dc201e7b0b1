// Stand-in for the MSA OAID SDK's com.bun.miitmdid.interfaces.IPermissionCallbackListener: the
// answer to MdidSdkHelper.requestOAIDPermission.
package com.bun.miitmdid.interfaces;

import java.util.List;

public interface IPermissionCallbackListener {
    void onGranted(String[] permissions);

    void onDenied(List<String> permissions);

    void onAskAgain(List<String> permissions);
}
