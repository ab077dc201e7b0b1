/*
 * Failure listener that hands the reported exception straight to target.a, unchanged.
 */
package com.huawei.hmf.tasks.internal;

import com.huawei.hmf.tasks.OnFailureListener;

final class i$2 implements OnFailureListener {
    final i source;
    final i target;

    i$2(i source, i target) {
        this.source = source;
        this.target = target;
    }

    @Override
    public final void onFailure(Exception e) {
        this.target.a(e);
    }
}
