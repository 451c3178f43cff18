/*
 * Stand-in for com.mob.secverify.SecVerify (MobTech SecVerify carrier one-tap sign-in, not served).
 * preVerify succeeds when MobSDK is initialised, the privacy policy was granted and the SIM belongs
 * to one of the three carriers (TelephonyManager.getSimOperator); verify then shows the adapter's
 * page over the activity in front and, when the user signs in there, hands back a VerifyResult
 * holding freshly made opaque tokens and the carrier code, for the app's own cloud login. All
 * answers come on the main thread.
 */
package com.mob.secverify;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.mob.MobSDK;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.UiSettings;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.ui.component.LoginAdapter;

import java.util.UUID;

public final class SecVerify {
    private static final int CODE_NOT_INITIALISED = 6119001;
    private static final int CODE_POLICY_NOT_GRANTED = 6119002;
    private static final int CODE_NO_CARRIER = 6119003;
    private static final int CODE_NO_PAGE = 6119004;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Class<? extends LoginAdapter> adapterClass = LoginAdapter.class;

    private SecVerify() {
    }

    public static void setAdapterClass(Class<? extends LoginAdapter> clazz) {
        adapterClass = clazz;
    }

    /** The stand-in's page takes its look from the adapter alone. */
    public static void setUiSettings(UiSettings settings) {
    }

    public static void preVerify(PreVerifyCallback callback) {
        MAIN.post(() -> {
            try {
                carrier();
                callback.onComplete(null);
            } catch (VerifyException e) {
                callback.onFailure(e);
            }
        });
    }

    public static void verify(VerifyCallback callback) {
        MAIN.post(() -> {
            try {
                String operator = carrier();
                Activity host = MobSDK.getResumedActivity();
                if (host == null) throw new VerifyException(CODE_NO_PAGE, "no activity to show the sign-in page on");
                LoginAdapter adapter = adapterClass.getDeclaredConstructor().newInstance();
                adapter.show(host, operator, maskedNumber(host), () -> callback.onComplete(new VerifyResult(
                        UUID.randomUUID().toString().replace("-", ""),
                        UUID.randomUUID().toString().replace("-", ""),
                        operator)), callback::onUserCanceled);
            } catch (VerifyException e) {
                callback.onFailure(e);
            } catch (ReflectiveOperationException e) {
                callback.onFailure(new VerifyException(CODE_NO_PAGE, "cannot create " + adapterClass.getName()));
            }
        });
    }

    /** The carrier code of the SIM (CMCC, CUCC or CTCC); fails when one-tap sign-in cannot run. */
    private static String carrier() throws VerifyException {
        Context context = MobSDK.getContext();
        if (context == null) throw new VerifyException(CODE_NOT_INITIALISED, "MobSDK.init was not called");
        if (!MobSDK.isPolicyGranted()) throw new VerifyException(CODE_POLICY_NOT_GRANTED, "privacy policy not granted");
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = tm != null ? tm.getSimOperator() : null;
        if (simOperator != null) {
            switch (simOperator) {
                case "46000": case "46002": case "46004": case "46007": case "46008": case "46013":
                    return "CMCC";
                case "46001": case "46006": case "46009":
                    return "CUCC";
                case "46003": case "46005": case "46011":
                    return "CTCC";
                default:
                    break;
            }
        }
        throw new VerifyException(CODE_NO_CARRIER, "no SIM of a supported carrier: " + simOperator);
    }

    /** The SIM's number with its middle hidden, or empty when it cannot be read. */
    private static String maskedNumber(Context context) {
        String number = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) number = tm.getLine1Number();
        } catch (SecurityException ignored) {
            // Reading the number needs a permission the app may not hold.
        }
        if (number == null) return "";
        String digits = number.replaceAll("\\D", "");
        if (digits.length() > 11) digits = digits.substring(digits.length() - 11);
        return digits.length() == 11 ? digits.substring(0, 3) + "****" + digits.substring(7) : "";
    }
}
