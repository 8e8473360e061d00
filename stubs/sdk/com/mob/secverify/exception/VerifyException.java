// Stand-in for MobTech SecVerify (not served): why a one-tap sign-in failed.
package com.mob.secverify.exception;

public class VerifyException extends Exception {

    /** 设备报不出本机号码 */
    public static final int CODE_NO_NUMBER = 1;

    private final int code;

    public VerifyException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "VerifyException{code=" + code + ", message=" + getMessage() + "}";
    }
}
