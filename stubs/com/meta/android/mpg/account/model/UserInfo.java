// Stand-in for the 233 (Meta) game SDK (com.meta.android.mpg): the signed-in user.
package com.meta.android.mpg.account.model;

public class UserInfo {
    public String uid;
    public String sid;

    @Override
    public String toString() {
        return "UserInfo{uid=" + uid + "}";
    }
}
