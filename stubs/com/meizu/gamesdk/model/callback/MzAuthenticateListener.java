// Stand-in for the Meizu game SDK (com.meizu.gamesdk): the result of the identity check form.
package com.meizu.gamesdk.model.callback;

public interface MzAuthenticateListener {
    void onAuthenticateIDResult(int result, String data);
}
