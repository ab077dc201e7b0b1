// Stand-in for the Honor game center SDK (com.hihonor.gamecenter): the result callback of its calls.
package com.hihonor.gamecenter.gcjointsdk;

public interface APICallback {
    void onSuccess(String result);

    void onFailure(int code, String msg);
}
