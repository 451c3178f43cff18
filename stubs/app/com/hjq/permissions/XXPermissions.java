/*
 * Stand-in for com.hjq.permissions.XXPermissions (XXPermissions library). Checks go through
 * ContextCompat.checkSelfPermission; missing permissions are asked for with the Activity's runtime
 * permission request (through the ActivityResultRegistry), and the answer is split into
 * onGranted / onDenied. Only the members the app calls.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class XXPermissions {
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private final Context context;
    private final LinkedHashSet<String> permissions = new LinkedHashSet<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.requireActivity());
    }

    public XXPermissions permission(String... names) {
        permissions.addAll(Arrays.asList(names));
        return this;
    }

    public XXPermissions permission(String[]... groups) {
        for (String[] group : groups) permissions.addAll(Arrays.asList(group));
        return this;
    }

    public static boolean isGranted(Context context, String... names) {
        for (String name : names) {
            if (ContextCompat.checkSelfPermission(context, name) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /** Opens the system settings page of this app, where refused permissions can be granted. */
    public static void startPermissionActivity(Context context, List<String> permissions) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (findActivity(context) == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Already granted: onGranted(all, true) at once. Otherwise the missing ones are requested from
     * the Activity; when it answers, the granted ones go to onGranted and the refused ones to
     * onDenied (never when the system would no longer show a rationale).
     */
    public void request(OnPermissionCallback callback) {
        // No manifest check here, whereas in debug builds the library throws when a requested
        // permission is not declared in the manifest.
        List<String> requested = new ArrayList<>(permissions);
        List<String> missing = new ArrayList<>();
        for (String name : requested) {
            if (ContextCompat.checkSelfPermission(context, name) != PackageManager.PERMISSION_GRANTED) missing.add(name);
        }
        if (missing.isEmpty()) {
            callback.onGranted(requested, true);
            return;
        }
        Activity activity = findActivity(context);
        // In this stub, a context with no ComponentActivity behind it gets the missing permissions
        // as refused; the library instead throws in debug builds when no Activity is found, and
        // otherwise ends the request without a callback.
        if (!(activity instanceof ComponentActivity)) {
            // Nothing can show the system prompt: report what is missing as refused.
            answer(activity, requested, missing, callback);
            return;
        }
        ComponentActivity host = (ComponentActivity) activity;
        String key = "XXPermissions#" + NEXT_KEY.incrementAndGet();
        @SuppressWarnings("unchecked")
        ActivityResultLauncher<String[]>[] holder = new ActivityResultLauncher[1];
        holder[0] = host.getActivityResultRegistry().register(key,
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    holder[0].unregister();
                    List<String> refused = new ArrayList<>();
                    for (String name : requested) {
                        if (ContextCompat.checkSelfPermission(host, name) != PackageManager.PERMISSION_GRANTED
                                && !Boolean.TRUE.equals(result.get(name))) {
                            refused.add(name);
                        }
                    }
                    answer(host, requested, refused, callback);
                });
        holder[0].launch(missing.toArray(new String[0]));
    }

    private static void answer(Activity activity, List<String> requested, List<String> refused,
                               OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>(requested);
        granted.removeAll(refused);
        if (!granted.isEmpty()) callback.onGranted(granted, refused.isEmpty());
        if (!refused.isEmpty()) {
            boolean never = false;
            if (activity != null) {
                for (String name : refused) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, name)) {
                        never = true;
                        break;
                    }
                }
            }
            callback.onDenied(refused, never);
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
