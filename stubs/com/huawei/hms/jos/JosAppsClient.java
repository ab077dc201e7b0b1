// Stand-in for Huawei HMS game service (com.huawei.hms.jos.JosAppsClient): init succeeds for
// parameters that carry the anti-addiction callback, and fails with 907135000 otherwise.
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.internal.i;
import com.huawei.hms.common.ApiException;

public class JosAppsClient {
    public Task<Void> init(AppParams params) {
        i<Void> task = new i<>();
        if (params.antiAddictionCallback == null) {
            task.a(new ApiException(907135000, "anti-addiction callback missing"));
        } else {
            task.a((Void) null);
        }
        return task;
    }
}
