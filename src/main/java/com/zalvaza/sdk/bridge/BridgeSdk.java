/*
 * Gives game script a set of static JavascriptInterface methods, most of which delegate straight
 * to BridgeImpl.INSTANCE, and implements the ThirdSdkInterface callbacks under the platform id
 * "Bridge". A second group of overloads takes one JSON string, reads named fields and forwards
 * them to the typed overload of the same name. A parse error or missing key is swallowed and
 * yields false, null or no call. BridgeImpl receives the activity both at creation and at every
 * resume.
 */
package com.zalvaza.sdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.seeg.sdk.listener.SeegExitListener;
import com.seeg.sdk.listener.SeegLoginListener;
import com.seeg.sdk.third.ThirdSdkInterface;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import seeg.bridge.core.BridgeImpl;

public class BridgeSdk implements ThirdSdkInterface {

    // region Platform

    @JavascriptInterface
    public static void login(int loginFlag, String pf) {
        BridgeImpl.INSTANCE.login(loginFlag, pf);
    }

    @JavascriptInterface
    public static String getChannel() {
        return BridgeImpl.INSTANCE.getChannel();
    }

    @JavascriptInterface
    public static void onEvent(String eventId, String params) {
        BridgeImpl.INSTANCE.onEvent(eventId, params);
    }

    @JavascriptInterface
    public static void vibrate(int duration) {
        BridgeImpl.INSTANCE.vibrate(duration);
    }

    @JavascriptInterface
    public static void showToast(String msg, boolean lengthLong) {
        BridgeImpl.INSTANCE.showToast(msg, lengthLong);
    }

    @JavascriptInterface
    public static boolean createRewardedVideoAd(String adUnitId, String extra) {
        return BridgeImpl.INSTANCE.createRewardedVideoAd(adUnitId, extra);
    }

    @JavascriptInterface
    public static boolean createInterstitialAd(String adUnitId) {
        return BridgeImpl.INSTANCE.createInterstitialAd(adUnitId);
    }

    @JavascriptInterface
    public static void loadRewardedVideoAd(String adUnitId) {
        BridgeImpl.INSTANCE.loadRewardedVideoAd(adUnitId);
    }

    @JavascriptInterface
    public static void destroyRewardedVideoAd(String adUnitId) {
    }

    @JavascriptInterface
    public static void showRewardedVideoAd(String adUnitId) {
        BridgeImpl.INSTANCE.showRewardedVideoAd(adUnitId);
    }

    @JavascriptInterface
    public static void loadInterstitialAd(String adUnitId) {
        BridgeImpl.INSTANCE.loadInterstitialAd(adUnitId);
    }

    @JavascriptInterface
    public static void showInterstitialAd(String adUnitId) {
        BridgeImpl.INSTANCE.showInterstitialAd(adUnitId);
    }

    @JavascriptInterface
    public static void destroyInterstitialAd(String adUnitId) {
    }

    /**
     * The string returned by BridgeImpl is passed through unchanged; show and hide below take an
     * adId rather than the unit id.
     */
    @JavascriptInterface
    public static String createBannerAd(String adUnitId, int adIntervals, int left, int top, int width, int height) {
        return BridgeImpl.INSTANCE.createBannerAd(adUnitId, adIntervals, left, top, width, height);
    }

    @JavascriptInterface
    public static void showBannerAd(String adId) {
        BridgeImpl.INSTANCE.showBannerAd(adId);
    }

    @JavascriptInterface
    public static void hideBannerAd(String adId) {
        BridgeImpl.INSTANCE.hideBannerAd(adId);
    }

    @JavascriptInterface
    public static void destroyBannerAd(String adId) {
    }

    /**
     * Same shape as createBannerAd but without an interval; the returned string is passed through
     * from BridgeImpl.
     */
    @JavascriptInterface
    public static String createCustomAd(String adUnitId, int left, int top, int width, int height) {
        return BridgeImpl.INSTANCE.createCustomAd(adUnitId, left, top, width, height);
    }

    @JavascriptInterface
    public static void showCustomAd(String adId) {
        BridgeImpl.INSTANCE.showCustomAd(adId);
    }

    @JavascriptInterface
    public static void hideCustomAd(String adId) {
        BridgeImpl.INSTANCE.hideCustomAd(adId);
    }

    @JavascriptInterface
    public static void destroyCustomAd(String adId) {
    }

    @JavascriptInterface
    public static String getSystemInfo() {
        return BridgeImpl.INSTANCE.getSystemInfo();
    }

    @JavascriptInterface
    public static void getClipboardData() {
        BridgeImpl.INSTANCE.getClipboardData();
    }

    @JavascriptInterface
    public static void setClipboardData(String data) {
        BridgeImpl.INSTANCE.setClipboardData(data);
    }

    @JavascriptInterface
    public static void setKeepScreenOn() {
        BridgeImpl.INSTANCE.setKeepScreenOn();
    }

    @JavascriptInterface
    public static String getPrivacyCompany() {
        return BridgeImpl.INSTANCE.getPrivacyCompany();
    }

    @JavascriptInterface
    public static void getPrivacyPolicyResult() {
        BridgeImpl.INSTANCE.getPrivacyPolicyResult();
    }

    // endregion

    @JavascriptInterface
    public static void onEvent(final String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            onEvent(jsonObject.getString("eventId"), jsonObject.getString("params"));
        } catch (JSONException e) {
            // Empty
        }
    }

    @JavascriptInterface
    public static void vibrate(double duration) {
        // Script numbers may arrive as double; the cast truncates toward zero, so 250.9 becomes
        // 250 ms before the int overload runs.
        vibrate((int) duration);
    }

    @JavascriptInterface
    public static void showToast(final String data) {
        // The single-string form always asks for a long toast.
        showToast(data, true);
    }

    @JavascriptInterface
    public static boolean createRewardedVideoAd(final String data) {

        try {
            JSONObject jsonObject = new JSONObject(data);
            // The JSON "userId" field supplies the second, extra argument; any parse failure falls
            // through to return false.
            return createRewardedVideoAd(jsonObject.getString("adUnitId"), jsonObject.getString("userId"));
        } catch (JSONException e) {
            // Empty
        }

        return false;
    }

    @JavascriptInterface
    public static String createBannerAd(final String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // All six keys are required, with the five numeric ones read through getInt; any
            // failure returns null instead of an id.
            return createBannerAd(jsonObject.getString("adUnitId"), jsonObject.getInt("adIntervals"), jsonObject.getInt("left"), jsonObject.getInt("top"), jsonObject.getInt("width"), jsonObject.getInt("height"));
        } catch (JSONException e) {
            // Empty
        }
        return null;
    }

    @JavascriptInterface
    public static String createCustomAd(final String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // All five keys are required; a parse failure returns null.
            return createCustomAd(jsonObject.getString("adUnitId"), jsonObject.getInt("left"), jsonObject.getInt("top"), jsonObject.getInt("width"), jsonObject.getInt("height"));
        } catch (JSONException e) {
            // Empty
        }
        return null;
    }

    @JavascriptInterface
    public static void login(final String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Both keys must be present; otherwise login is never forwarded.
            login(jsonObject.getInt("loginFlag"), jsonObject.getString("pf"));
        } catch (JSONException e) {
            // Empty
        }
    }

    // region Platform Interface

    @Override
    public String getPf() {
        // Identifier the SDK uses for this platform implementation.
        return "Bridge";
    }

    @Override
    public void initSdk(HashMap<String, String> interfaceInfo) {
        // The interface map is handed on unchanged.
        BridgeImpl.INSTANCE.initSdk(interfaceInfo);
    }

    @Override
    public void login(Activity activity, SeegLoginListener listener) {
        // Empty
    }

    @Override
    public void privacyAgree(Context context, boolean isPrivacyAgree) {
        // Neither the context nor the isPrivacyAgree flag is forwarded; BridgeImpl.privacyAgree is
        // called whatever the flag's value.
        BridgeImpl.INSTANCE.privacyAgree();
    }

    @Override
    public void appExit(Activity activity, SeegExitListener listener) {
        // Empty
    }

    @Override
    public void onActivityCreated(Activity activity) {
        BridgeImpl.INSTANCE.onActivity(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Passing the activity again on resume means BridgeImpl is given the current activity
        // after each return to the foreground, not only at creation.
        BridgeImpl.INSTANCE.onActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    // endregion
}
