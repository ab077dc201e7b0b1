// Stand-in for the MSA OAID SDK's com.bun.miitmdid.interfaces.IIdentifierListener: the result
// callback of MdidSdkHelper.InitSdk.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
