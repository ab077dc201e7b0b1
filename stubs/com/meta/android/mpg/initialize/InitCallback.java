// Stand-in for the 233 (Meta) game SDK (com.meta.android.mpg): the init callback.
package com.meta.android.mpg.initialize;

public interface InitCallback {
    void onInitializeFail(int code, String msg);

    void onInitializeSuccess();
}
