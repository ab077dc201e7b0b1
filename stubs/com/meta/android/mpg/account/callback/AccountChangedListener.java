// Stand-in for the 233 (Meta) game SDK (com.meta.android.mpg): account switch and logout events.
package com.meta.android.mpg.account.callback;

import com.meta.android.mpg.account.model.UserInfo;

public interface AccountChangedListener {
    void onAccountChanged(UserInfo userInfo);

    void onAccountLogout();
}
