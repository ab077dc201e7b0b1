package com.android.linkboost.multi.exception;

/**
 * Checked exception of the MpAccClient calls.
 */
public class MpAccSDKException extends Exception {
    public MpAccSDKException(String message) {
        super(message);
    }
}
