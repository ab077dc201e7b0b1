// Stand-in for Huawei HMS (com.huawei.hms.support.api.client.Status): a call's status, and the screen
// that resolves it. Resolving starts no screen here: the screen's answer (the extras given) goes to
// the activity's onActivityResult, as the system would deliver it.
package com.huawei.hms.support.api.client;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

public class Status {
    private final int statusCode;
    private final Intent resolution;

    public Status(int statusCode, Intent resolution) {
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    public void startResolutionForResult(final Activity activity, final int requestCode) throws IntentSender.SendIntentException {
        if (resolution == null) {
            throw new IntentSender.SendIntentException("no resolution");
        }
        new Handler(Looper.getMainLooper()).post(
                () -> activity.onActivityResult(requestCode, Activity.RESULT_CANCELED, resolution, null));
    }
}
