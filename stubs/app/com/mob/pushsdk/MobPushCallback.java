/*
 * Stand-in for com.mob.pushsdk.MobPushCallback (MobPush, not served): a one-value answer, such as
 * the registration id.
 */
package com.mob.pushsdk;

public interface MobPushCallback<T> {
    void onCallback(T data);
}
