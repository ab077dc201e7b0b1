// Stand-in for the ByteDance game union SDK (com.bytedance.ttgame.tob): the role report service.
package com.bytedance.ttgame.tob.optional.aweme.api;

import com.bytedance.ttgame.tob.optional.aweme.api.callback.IGameRoleReportResult;

public interface IGameRoleService {
    void reportGameRole(String roleId, GameAccountRole role, IGameRoleReportResult result);
}
