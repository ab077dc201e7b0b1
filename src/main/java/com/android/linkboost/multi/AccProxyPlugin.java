package com.android.linkboost.multi;

/**
 * Host-app plugin naming the proxy server that registration hands to the core.
 */
public interface AccProxyPlugin {
    String getServerIp();

    int getSocksPort();
}
