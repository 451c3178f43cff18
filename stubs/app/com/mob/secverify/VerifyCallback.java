/*
 * Stand-in for com.mob.secverify.VerifyCallback (MobTech SecVerify one-tap sign-in, not served): the
 * answer to SecVerify.verify.
 */
package com.mob.secverify;

import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.VerifyResult;

public abstract class VerifyCallback {
    public abstract void onOtherLogin();

    public abstract void onUserCanceled();

    public abstract void onComplete(VerifyResult data);

    public abstract void onFailure(VerifyException e);
}
