/*
 * Cancellation listener that relays a cancellation by calling target's no-argument a method, with
 * nothing else passed on.
 */
package com.huawei.hmf.tasks.internal;

import com.huawei.hmf.tasks.OnCanceledListener;

final class i$3 implements OnCanceledListener {
    final i source;
    final i target;

    i$3(i source, i target) {
        this.source = source;
        this.target = target;
    }

    @Override
    public final void onCanceled() {
        this.target.a();
    }
}
