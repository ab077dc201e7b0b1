// Stand-in for the LuDaShi game SDK (com.ludashi.sdk): the listener of all its answers.
package com.ludashi.sdk;

public interface SDKResponseListener {
    void onResponse(Response response);
}
