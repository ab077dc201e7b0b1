// Stand-in for the HMS tasks library (com.huawei.hmf.tasks): only the members the code calls.
package com.huawei.hmf.tasks.internal;

import com.huawei.hmf.tasks.Continuation;
import com.huawei.hmf.tasks.OnCanceledListener;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.SuccessContinuation;
import com.huawei.hmf.tasks.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * The task and its own completion source: a(result), a(exception) and a() (cancel) complete it
 * once; listeners run on the completing thread, or at once when added to a completed task.
 */
public class i<TResult> extends Task<TResult> {
    private final List<OnCompleteListener<TResult>> listeners = new ArrayList<>();
    private boolean complete;
    private boolean canceled;
    private TResult result;
    private Exception exception;

    public final void a(TResult value) {
        complete(value, null, false);
    }

    public final void a(Exception e) {
        complete(null, e, false);
    }

    public final void a() {
        complete(null, null, true);
    }

    private void complete(TResult value, Exception e, boolean cancel) {
        List<OnCompleteListener<TResult>> pending;
        synchronized (listeners) {
            if (complete) {
                return;
            }
            complete = true;
            result = value;
            exception = e;
            canceled = cancel;
            pending = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (OnCompleteListener<TResult> listener : pending) {
            listener.onComplete(this);
        }
    }

    @Override
    public boolean isComplete() {
        synchronized (listeners) {
            return complete;
        }
    }

    @Override
    public boolean isSuccessful() {
        synchronized (listeners) {
            return complete && !canceled && exception == null;
        }
    }

    @Override
    public boolean isCanceled() {
        synchronized (listeners) {
            return canceled;
        }
    }

    @Override
    public TResult getResult() {
        synchronized (listeners) {
            return result;
        }
    }

    @Override
    public Exception getException() {
        synchronized (listeners) {
            return exception;
        }
    }

    /**
     * Listeners run on the thread that completes the task, or at once on the caller's thread. The
     * library's overloads without an executor deliver on the main thread instead.
     */
    @Override
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        synchronized (listeners) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        listener.onComplete(this);
        return this;
    }

    @Override
    public Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener) {
        return addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                listener.onSuccess(task.getResult());
            }
        });
    }

    @Override
    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return addOnCompleteListener(task -> {
            if (!task.isSuccessful() && !task.isCanceled()) {
                listener.onFailure(task.getException());
            }
        });
    }

    @Override
    public Task<TResult> addOnCanceledListener(OnCanceledListener listener) {
        return addOnCompleteListener(task -> {
            if (task.isCanceled()) {
                listener.onCanceled();
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public <R> Task<R> onSuccessTask(SuccessContinuation<TResult, R> continuation) {
        i<R> target = new i<>();
        addOnSuccessListener(new i$1(this, continuation, target));
        addOnFailureListener(new i$2(this, target));
        addOnCanceledListener(new i$3(this, target));
        return target;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <R> Task<R> continueWithTask(Continuation<TResult, Task<R>> continuation) {
        i<R> target = new i<>();
        addOnCompleteListener(new i$4(this, continuation, target));
        return target;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <R> Task<R> continueWith(Continuation<TResult, R> continuation) {
        i<R> target = new i<>();
        addOnCompleteListener(new i$5(this, target, continuation));
        return target;
    }
}
