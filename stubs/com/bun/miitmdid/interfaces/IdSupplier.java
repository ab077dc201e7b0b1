// Stand-in for the MSA OAID SDK's com.bun.miitmdid.interfaces.IdSupplier: the device ids handed
// to IIdentifierListener.onSupport.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    boolean isLimited();

    boolean isSupportRequestOAIDPermission();

    String getOAID();

    String getVAID();

    String getAAID();
}
