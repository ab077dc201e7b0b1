// Stand-in for Huawei HMS game service (com.huawei.hms.jos.games.PlayersClient): the player of the
// device's Huawei ID (derived from the package), and saving roles that name a role id.
package com.huawei.hms.jos.games;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.internal.i;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerRoleInfo;

public class PlayersClient {
    private final String huaweiId;

    public PlayersClient(Activity activity) {
        huaweiId = Integer.toHexString(("hwid:" + activity.getPackageName()).hashCode());
    }

    public Task<Player> getGamePlayer() {
        i<Player> task = new i<>();
        task.a(new Player(huaweiId));
        return task;
    }

    public Task<Void> savePlayerRole(PlayerRoleInfo info) {
        i<Void> task = new i<>();
        if (TextUtils.isEmpty(info.roleId)) {
            task.a(new ApiException(7006, "role id is empty"));
        } else {
            task.a((Void) null);
        }
        return task;
    }
}
