// Stand-in for the HuLuXia game SDK (com.huluxia.sdk): its requests to the HuLuXia servers, which
// can't be had here; each is logged.
package com.huluxia.sdk.login;

import android.util.Log;

public class HttpMgr {
    private static final HttpMgr instance = new HttpMgr();

    public static HttpMgr getInstance() {
        return instance;
    }

    public void getNoticeList(int start, int count) {
        Log.i("HttpMgr", "notice list " + start + "+" + count);
    }

    public void getMsgCount() {
        Log.i("HttpMgr", "message count");
    }

    public void submitRoleData(String roleId, String roleName, String roleLevel, String areaId, String areaName) {
        Log.i("HttpMgr", "role " + roleId + " " + roleName + " level " + roleLevel + " in " + areaId + " " + areaName);
    }
}
