// Stand-in for the HuLuXia game SDK (com.huluxia.sdk): a sign-in result.
package com.huluxia.sdk.login;

public class LoginCode {
    public static final int SUCC = 0;
    public static final int FAIL = 1;
    public static final int CANCEL = 2;

    public static class Code {
        private final int value;

        Code(int value) {
            this.value = value;
        }

        public int Value() {
            return value;
        }
    }

    private final Code code;

    public LoginCode(int code) {
        this.code = new Code(code);
    }

    public boolean isSucc() {
        return code.value == SUCC;
    }

    public boolean isCancle() {
        return code.value == CANCEL;
    }

    public Code getCode() {
        return code;
    }
}
