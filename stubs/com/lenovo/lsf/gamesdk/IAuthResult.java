// Stand-in for the Lenovo game SDK (com.lenovo.lsf.gamesdk): the callback of its account calls.
package com.lenovo.lsf.gamesdk;

public interface IAuthResult {
    void onFinished(boolean success, String data);
}
