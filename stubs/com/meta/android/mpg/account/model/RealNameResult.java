// Stand-in for the 233 (Meta) game SDK (com.meta.android.mpg): the real-name page's result.
package com.meta.android.mpg.account.model;

public class RealNameResult {
    private final int returnCode;
    private final String returnMsg;

    public RealNameResult(int returnCode, String returnMsg) {
        this.returnCode = returnCode;
        this.returnMsg = returnMsg;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    @Override
    public String toString() {
        return "RealNameResult{" + returnCode + ", " + returnMsg + "}";
    }
}
