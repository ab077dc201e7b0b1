// Stand-in for Honor's in-app billing (com.hihonor.iap): a failed call's code and message.
package com.hihonor.iap.framework.data;

public class ApiException extends Exception {
    public final int errorCode;
    public final String message;

    public ApiException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
