// Stand-in for Huawei HMS's update SDK (com.huawei.updatesdk): a newer version of the app.
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
    public String version = "";
}
