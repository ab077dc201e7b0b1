/*
 * Network event codes numbered -2000 through -2005, one per event kind. getValue returns the code
 * given to each constant.
 */
package com.android.linkboost.multi;

public enum NetworkEventType {
    EVENT_NETWORK_CHANGED(-2000),
    EVENT_REQUEST_NETWORK_EXCEPTION(-2001),
    EVENT_BIND_NETWORK_EXCEPTION(-2002),
    EVENT_GET_CACHE_FILE_EXCEPTION(-2003),
    EVENT_GET_SLA_CONFIG_EXCEPTION(-2004),
    EVENT_QUIC_GO_KEY_INFO(-2005),
    ;

    NetworkEventType(int i) {
        mValue = i;
    }

    private int mValue;

    public int getValue() {
        return mValue;
    }

}
