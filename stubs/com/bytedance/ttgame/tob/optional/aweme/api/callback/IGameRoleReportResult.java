// Stand-in for the ByteDance game union SDK (com.bytedance.ttgame.tob): a role report's result.
package com.bytedance.ttgame.tob.optional.aweme.api.callback;

public interface IGameRoleReportResult {
    void onFailed(int code, String message);

    void onSuccess();
}
