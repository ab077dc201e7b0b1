// Stand-in for the ByteDance game union SDK (com.bytedance.ttgame.tob): the game's handler of the
// SDK's permission requests.
package com.bytedance.ttgame.tob.common.host.framework.permission;

public interface IPermissionRequestHandler {
    boolean requestPermission(String[] permissions, IPermissionReqListener listener);
}
