/*
 * Stand-in for com.mob.secverify.datatype.VerifyResult (MobTech SecVerify one-tap sign-in, not
 * served): the tokens and the carrier of a completed one-tap verify, which the app hands on to its
 * own cloud login.
 */
package com.mob.secverify.datatype;

public class VerifyResult {
    private final String opToken;
    private final String token;
    private final String operator;

    public VerifyResult(String opToken, String token, String operator) {
        this.opToken = opToken;
        this.token = token;
        this.operator = operator;
    }

    public String getOpToken() {
        return opToken;
    }

    public String getToken() {
        return token;
    }

    public String getOperator() {
        return operator;
    }
}
