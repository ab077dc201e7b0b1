// Stand-in for the 233 (Meta) game SDK (com.meta.android.mpg): the real-name page's result.
package com.meta.android.mpg.account.callback;

import com.meta.android.mpg.account.model.RealNameResult;

public interface RealNameAuthenticationCallback {
    void realNameAuthenticationResult(RealNameResult result);
}
