/*
 * Completion listener that turns a finished task into a plain value: a cancellation is passed on
 * as a no-argument a call, otherwise the Continuation's return value goes to target.a.
 */
package com.huawei.hmf.tasks.internal;

import com.huawei.hmf.tasks.Continuation;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;

final class i$5 implements OnCompleteListener {
    final i source;
    final i target;
    final Continuation continuation;

    i$5(i source, i target, Continuation continuation) {
        this.source = source;
        this.target = target;
        this.continuation = continuation;
    }

    @Override
    public final void onComplete(Task completeTask) {
        // Checked before the continuation runs, so a cancelled task never reaches it, while a
        // failed task still does.
        if (completeTask.isCanceled()) {
            this.target.a();
            return;
        }
        try {
            this.target.a(this.continuation.then(completeTask));
        } catch (Exception e) {
            // An exception thrown by the continuation is passed on in place of a value.
            this.target.a(e);
        }
    }
}
