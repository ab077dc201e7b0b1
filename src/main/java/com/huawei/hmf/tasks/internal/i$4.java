/*
 * Completion listener that runs a Continuation on the finished task, casts its return value to
 * Task, and relays that task's outcome to target: the result, a no-argument a call on
 * cancellation, or an exception.
 */
package com.huawei.hmf.tasks.internal;

import com.huawei.hmf.tasks.Continuation;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;

final class i$4 implements OnCompleteListener {
    final i source;
    final Continuation continuation;
    final i target;

    i$4(i source, Continuation continuation, i target) {
        this.source = source;
        this.continuation = continuation;
        this.target = target;
    }

    @Override
    public final void onComplete(Task completeTask) {
        Task continuationTask;
        try {
            // The continuation receives the completed task whatever its outcome, so a failed or
            // cancelled task is left for it to handle; a thrown exception, including a
            // ClassCastException from the cast, goes to target.a.
            continuationTask = (Task) this.continuation.then(completeTask);
        } catch (Exception e) {
            this.target.a(e);
            return;
        }
        // A null task is reported as a NullPointerException rather than dereferenced.
        if (continuationTask == null) {
            this.target.a(new NullPointerException("Continuation returned null"));
            return;
        }
        final i taskCompletionSource = this.target;
        // Forward the outcome of the continuation's task to the target.
        continuationTask.addOnCompleteListener(new OnCompleteListener() {
            @Override
            public final void onComplete(Task task) {
                // Success is tested before cancellation; anything else counts as failure.
                if (task.isSuccessful()) {
                    taskCompletionSource.a(task.getResult());
                } else if (task.isCanceled()) {
                    taskCompletionSource.a();
                } else {
                    taskCompletionSource.a(task.getException());
                }
            }
        });
    }
}
