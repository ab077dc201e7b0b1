/*
 * Success listener that runs a SuccessContinuation on a result and relays the outcome of the task
 * it returns to target: the result, a no-argument a call on cancellation, or an exception.
 */
package com.huawei.hmf.tasks.internal;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.SuccessContinuation;
import com.huawei.hmf.tasks.Task;

final class i$1 implements OnSuccessListener {
    final i source;
    final SuccessContinuation continuation;
    final i target;

    i$1(i source, SuccessContinuation continuation, i target) {
        this.source = source;
        this.continuation = continuation;
        this.target = target;
    }

    @Override
    public final void onSuccess(Object result) {
        Task task;
        try {
            // When the continuation throws, the exception goes to target.a and no listener is
            // attached.
            task = this.continuation.then(result);
        } catch (Exception e) {
            this.target.a(e);
            return;
        }
        // Calling addOnCompleteListener on null would throw out of onSuccess, so a
        // NullPointerException with a fixed message is passed to target.a instead.
        if (task == null) {
            this.target.a(new NullPointerException("SuccessContinuation returned null"));
            return;
        }
        final i taskCompletionSource = this.target;
        // Forward the outcome of the continuation's task to the target.
        task.addOnCompleteListener(new OnCompleteListener() {
            @Override
            public final void onComplete(Task completeTask) {
                // Success is checked first, then cancellation, so any other completion is treated
                // as failure and its getException value is forwarded.
                if (completeTask.isSuccessful()) {
                    taskCompletionSource.a(completeTask.getResult());
                } else if (completeTask.isCanceled()) {
                    taskCompletionSource.a();
                } else {
                    taskCompletionSource.a(completeTask.getException());
                }
            }
        });
    }
}
