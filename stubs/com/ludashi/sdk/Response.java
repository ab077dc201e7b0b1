// Stand-in for the LuDaShi game SDK (com.ludashi.sdk): its answers; error code 1 is success, 0 a
// cancel, -1 a failure.
package com.ludashi.sdk;

public class Response {
    public static final int SUCCESS = 1;
    public static final int CANCEL = 0;
    public static final int FAIL = -1;

    private final int errorCode;

    public Response(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public static class InitializeResponse extends Response {
        public InitializeResponse(int errorCode) {
            super(errorCode);
        }
    }

    public static class LoginResponse extends Response {
        private final String token;
        private final String fid;
        private final boolean adult;
        private final boolean guest;

        public LoginResponse(int errorCode, String token, String fid, boolean adult, boolean guest) {
            super(errorCode);
            this.token = token;
            this.fid = fid;
            this.adult = adult;
            this.guest = guest;
        }

        public String getToken() {
            return token;
        }

        public String getFid() {
            return fid;
        }

        public boolean getAdult() {
            return adult;
        }

        public boolean getGuest() {
            return guest;
        }
    }

    public static class LogOutResponse extends Response {
        public LogOutResponse(int errorCode) {
            super(errorCode);
        }
    }

    public static class RechargeResponse extends Response {
        private final String orderId;

        public RechargeResponse(int errorCode, String orderId) {
            super(errorCode);
            this.orderId = orderId;
        }

        public String getOrderId() {
            return orderId;
        }
    }

    public static class RealNameResponse extends Response {
        public RealNameResponse(int errorCode) {
            super(errorCode);
        }
    }
}
