// Stand-in for the ByteDance game union SDK (com.bytedance.ttgame.tob): where the game takes over
// the SDK's permission requests.
package com.bytedance.ttgame.tob.common.host.framework.permission;

public class PermissionInterceptor {
    private static IPermissionRequestHandler handler;

    public static void setPermissionRequestHandler(IPermissionRequestHandler requestHandler) {
        handler = requestHandler;
    }
}
