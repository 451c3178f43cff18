/*
 * Stand-in for com.mob.secverify.PreVerifyCallback (MobTech SecVerify one-tap sign-in, not served):
 * the answer to SecVerify.preVerify.
 */
package com.mob.secverify;

import com.mob.secverify.common.exception.VerifyException;

public abstract class PreVerifyCallback {
    public abstract void onComplete(Void data);

    public abstract void onFailure(VerifyException e);
}
