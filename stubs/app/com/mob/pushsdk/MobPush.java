/*
 * Stand-in for com.mob.pushsdk.MobPush (MobPush push service, not served). There is no push server
 * here, so nothing reaches the receivers the app adds, and stop/restart have no connection to act on.
 * The registration id is made once per install (random) and kept in the app's preferences; it is
 * handed over on the main thread.
 */
package com.mob.pushsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.mob.MobSDK;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MobPush {
    private static final List<MobPushReceiver> RECEIVERS = new CopyOnWriteArrayList<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static String registrationId;

    private MobPush() {
    }

    public static void addPushReceiver(MobPushReceiver receiver) {
        if (!RECEIVERS.contains(receiver)) RECEIVERS.add(receiver);
    }

    public static void getRegistrationId(MobPushCallback<String> callback) {
        String id = registrationId();
        MAIN.post(() -> callback.onCallback(id));
    }

    /** There is no push connection here to close. */
    public static void stopPush() {
    }

    /** There is no push connection here to open again. */
    public static void restartPush() {
    }

    private static synchronized String registrationId() {
        if (registrationId != null) return registrationId;
        Context context = MobSDK.getContext();
        SharedPreferences prefs = context != null
                ? context.getSharedPreferences("mobpush_standin", Context.MODE_PRIVATE) : null;
        String id = prefs != null ? prefs.getString("registration_id", null) : null;
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            if (prefs != null) prefs.edit().putString("registration_id", id).apply();
        }
        registrationId = id;
        return id;
    }
}
