// Stand-in for Honor's in-app billing (com.hihonor.iap): a task's failure listener.
package com.hihonor.iap.sdk.tasks;

import com.hihonor.iap.framework.data.ApiException;

public interface OnFailureListener {
    void onFailure(ApiException e);
}
