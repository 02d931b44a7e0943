// seeg SDK stand-in: it loads the seeg_third_sdk plug-in, asks consent, signs in a guest, logs
// analytics and touches, and makes plain ads.
package com.seeg.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;

import com.seeg.sdk.ad.BaseAd;
import com.seeg.sdk.ad.SeegAdSlot;
import com.seeg.sdk.ad.SeegSplashAd;
import com.seeg.sdk.listener.SeegAdListener;
import com.seeg.sdk.listener.SeegExitListener;
import com.seeg.sdk.listener.SeegLoginListener;
import com.seeg.sdk.listener.SeegPrivacyPolicyListener;
import com.seeg.sdk.listener.SeegSplashAdListener;
import com.seeg.sdk.third.ThirdSdkInterface;

import java.util.HashMap;
import java.util.UUID;

public class SeegSdk {

    private static Application application;
    private static ThirdSdkInterface thirdSdk;

    public static void showPrivacyPolicyDialog(Activity activity, String agreementUrl, String privacyUrl, SeegPrivacyPolicyListener listener) {
        if (activity.getApplication() != application) {
            setUp(activity);
        }
        showDialog(activity, new String[]{agreementUrl, privacyUrl}, listener);
    }

    private static void setUp(Activity activity) {
        application = activity.getApplication();
        HashMap<String, String> info = new HashMap<>();
        try {
            Bundle metaData = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData;
            for (String key : metaData.keySet()) {
                info.put(key, String.valueOf(metaData.get(key)));
            }
            thirdSdk = (ThirdSdkInterface) Class.forName(info.get("seeg_third_sdk")).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        thirdSdk.initSdk(info);
        thirdSdk.onActivityCreated(activity);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                thirdSdk.onActivityCreated(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                thirdSdk.onActivityResumed(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                thirdSdk.onActivityPaused(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) { }

            @Override
            public void onActivityStopped(Activity activity) { }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

            @Override
            public void onActivityDestroyed(Activity activity) { }
        });
    }

    private static void showDialog(Activity activity, String[] urls, SeegPrivacyPolicyListener listener) {
        String[] labels = {"\u7528\u6237\u534f\u8bae", "\u9690\u79c1\u653f\u7b56"};
        DialogInterface.OnClickListener onClick = (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                listener.onAgree();
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                listener.onDisagree();
            } else {
                activity.startActivity(new Intent().setClassName(activity, "com.zalvaza.privacy.ZSPrivacyPolicyActivity")
                        .putExtra("title", labels[which]).putExtra("url", urls[which]));
                showDialog(activity, urls, listener);
            }
        };
        new AlertDialog.Builder(activity)
                .setTitle("\u7528\u6237\u534f\u8bae\u4e0e\u9690\u79c1\u653f\u7b56")
                .setItems(labels, onClick)
                .setPositiveButton("\u540c\u610f", onClick)
                .setNegativeButton("\u4e0d\u540c\u610f", onClick)
                .setCancelable(false)
                .show();
    }

    public static void onPrivacyAgree(Activity activity) {
        thirdSdk.privacyAgree(activity, true);
    }

    public static void exit(Activity activity, SeegExitListener listener) {
        listener.onExit(0);
    }

    public static void onTouch(MotionEvent event) {
        Log.d("SeegSdk", "onTouch " + event.getAction());
    }

    public static void onEvent(String eventId, String params) {
        Log.d("SeegSdk", "onEvent " + eventId + " " + params);
    }

    public static void login(Activity activity, SeegLoginListener listener) {
        SharedPreferences preferences = activity.getSharedPreferences("seeg_sdk", Context.MODE_PRIVATE);
        String openId = preferences.getString("open_id", null);
        if (openId == null) {
            openId = UUID.randomUUID().toString();
            preferences.edit().putString("open_id", openId).apply();
        }
        listener.onSuccess(openId);
    }

    public static BaseAd createSplashAd(Activity activity, SeegAdSlot slot, SeegSplashAdListener listener) {
        return new SeegSplashAd(activity, slot, listener);
    }

    public static BaseAd createRewardedVideoAd(Activity activity, SeegAdSlot slot, SeegAdListener listener) {
        return new BaseAd(activity, slot, listener, false);
    }

    public static BaseAd createInterstitialAd(Activity activity, SeegAdSlot slot, SeegAdListener listener) {
        return new BaseAd(activity, slot, listener, false);
    }

    public static BaseAd createBannerAd(Activity activity, SeegAdSlot slot, SeegAdListener listener) {
        return new BaseAd(activity, slot, listener, true);
    }

    public static BaseAd createCustomAd(Activity activity, SeegAdSlot slot, SeegAdListener listener) {
        return new BaseAd(activity, slot, listener, true);
    }
}
