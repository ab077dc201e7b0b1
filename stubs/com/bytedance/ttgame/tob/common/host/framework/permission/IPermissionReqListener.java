// Stand-in for the ByteDance game union SDK (com.bytedance.ttgame.tob): the answer to a permission
// request.
package com.bytedance.ttgame.tob.common.host.framework.permission;

public interface IPermissionReqListener {
    void onPermissionRequest(boolean allGranted, String[] permissions, int[] grantResults);
}
