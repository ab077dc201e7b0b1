// Stand-in for the Kuaishou game SDK (com.kwai.sdk): the pay listener and its results.
package com.kwai.sdk;

public interface KwaiPayResultListener {
    class DataSucceed {
    }

    class DataFailed {
        public int errcode;
        public String msg;

        public DataFailed(int errcode, String msg) {
            this.errcode = errcode;
            this.msg = msg;
        }
    }

    void onPaySucceed(DataSucceed dataSucceed);

    void onPayFailed(DataFailed dataFailed);
}
