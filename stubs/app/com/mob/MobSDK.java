/*
 * Stand-in for com.mob.MobSDK (MobTech SDK core, not served): keeps the application context, the
 * user's privacy-policy consent (stored, so it holds on later starts) and the activity in front,
 * which the push and one-tap sign-in stand-ins read.
 */
package com.mob;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public final class MobSDK {
    private static Context context;
    private static WeakReference<Activity> resumed = new WeakReference<>(null);
    /** The application whose activities are tracked (a test run may start several in turn). */
    private static Application tracking;

    private MobSDK() {
    }

    public static void init(Context ctx, String key, String secret) {
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
        if (tracking != context && context instanceof Application) {
            tracking = (Application) context;
            ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override public void onActivityResumed(Activity activity) { resumed = new WeakReference<>(activity); }
                @Override public void onActivityPaused(Activity activity) {
                    if (resumed.get() == activity) resumed = new WeakReference<>(null);
                }
                @Override public void onActivityCreated(Activity activity, Bundle state) { }
                @Override public void onActivityStarted(Activity activity) { }
                @Override public void onActivityStopped(Activity activity) { }
                @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
                @Override public void onActivityDestroyed(Activity activity) { }
            });
        }
    }

    public static Context getContext() {
        return context;
    }

    public static void submitPolicyGrantResult(boolean granted) {
        if (context != null) consent().edit().putBoolean("policy_granted", granted).apply();
    }

    public static boolean isPolicyGranted() {
        return context != null && consent().getBoolean("policy_granted", false);
    }

    private static SharedPreferences consent() {
        return context.getSharedPreferences("mob_sdk", Context.MODE_PRIVATE);
    }

    /** The activity in front, or null. */
    public static Activity getResumedActivity() {
        return resumed.get();
    }
}
