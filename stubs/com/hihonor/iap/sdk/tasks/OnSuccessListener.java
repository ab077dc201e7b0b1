// Stand-in for Honor's in-app billing (com.hihonor.iap): a task's success listener.
package com.hihonor.iap.sdk.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
