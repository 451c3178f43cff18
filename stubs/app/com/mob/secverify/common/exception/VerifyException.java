/*
 * Stand-in for com.mob.secverify.common.exception.VerifyException (MobTech SecVerify one-tap sign-in,
 * not served): a failed pre-verify or verify, with its code.
 */
package com.mob.secverify.common.exception;

public class VerifyException extends Exception {
    private final int code;

    public VerifyException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
