/*
 * Keeps one shared object holding the current Activity, the info map handed to initSdk, a consent
 * flag and a map of created ads, and answers script calls from them. Methods that show toasts,
 * change window flags or show and hide ads post that work to the UI thread, while the rest run on
 * the caller's thread. Replies are built by json() from alternating key and value arguments and
 * sent by callback() as one script string. Rewarded video and interstitial ads are stored under
 * their ad unit id, and banner and custom ads under a random key handed back to the caller. Every
 * load, show or hide looks its key up and does nothing when the key is absent.
 */
package seeg.bridge.core;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.seeg.sdk.SeegSdk;
import com.seeg.sdk.ad.BaseAd;
import com.seeg.sdk.ad.SeegAdSlot;
import com.seeg.sdk.bridge.SeegBridge;
import com.seeg.sdk.listener.SeegAdListener;

import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import seeg.mimo.support.StringIds;

/** The script API behind BridgeSdk; results go back through SeegBridge.call as BridgeSdk.<name>({...}). */
public class BridgeImpl {

    public static final BridgeImpl INSTANCE = new BridgeImpl();

    /**
     * Replaced on each onActivity call. Toasts, clipboard, system info, login and ad creation all
     * act on the latest one, so onActivity must have run before them.
     */
    private Activity activity;
    /**
     * Set by initSdk. getChannel reads its "channel" key and gives null when that key is absent.
     */
    private HashMap<String, String> info;
    private boolean privacyAgreed;
    /**
     * Keys are ad unit ids for rewarded video and interstitial ads, and random UUID strings for
     * banner and custom ads. A second create with the same unit id therefore replaces the earlier
     * ad in the map.
     */
    private final HashMap<String, BaseAd> ads = new HashMap<>();

    /**
     * Stores the caller's map itself rather than a copy, so later changes to that map show through
     * getChannel.
     */
    public void initSdk(HashMap<String, String> interfaceInfo) {
        info = interfaceInfo;
        // The SDK starts the plug-in once per process, before any consent.
        privacyAgreed = false;
    }

    public void onActivity(Activity activity) {
        this.activity = activity;
    }

    public void privacyAgree() {
        privacyAgreed = true;
    }

    public String getChannel() {
        return info.get("channel");
    }

    public String getPrivacyCompany() {
        return activity.getResources().getString(StringIds.company);
    }

    /**
     * Sends the flag as it stands at call time: BridgeSdk.onPrivacyPolicyResult({"agree":false})
     * before privacyAgree, and {"agree":true} after it.
     */
    public void getPrivacyPolicyResult() {
        callback("onPrivacyPolicyResult", "agree", privacyAgreed);
    }

    public void login(int loginFlag, String pf) {
        // Both arguments are echoed back with the id, e.g. login(2, "qq") gives
        // BridgeSdk.onLogin({"loginFlag":2,"pf":"qq","openId":"…"}). The reply goes out on
        // whatever thread the SDK calls the listener from.
        SeegSdk.login(activity, openId -> callback("onLogin", "loginFlag", loginFlag, "pf", pf, "openId", openId));
    }

    public void onEvent(String eventId, String params) {
        SeegSdk.onEvent(eventId, params);
    }

    public void vibrate(int duration) {
        ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(duration);
    }

    public void showToast(String msg, boolean lengthLong) {
        // Posted to the UI thread so that a call arriving from the script thread can still show
        // the toast.
        activity.runOnUiThread(() -> Toast.makeText(activity, msg, lengthLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show());
    }

    public String getSystemInfo() {
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics reports the whole display, including areas taken by system bars, not only
        // the app window.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        // Values keep their JSON types: sizes are int pixels, and pixelRatio is the float density,
        // such as 2.75.
        return json("brand", Build.BRAND, "model", Build.MODEL, "system", "Android " + Build.VERSION.RELEASE,
                "platform", "android", "screenWidth", metrics.widthPixels, "screenHeight", metrics.heightPixels,
                "pixelRatio", metrics.density, "language", Locale.getDefault().getLanguage()).toString();
    }

    public void getClipboardData() {
        ClipData clip = clipboard().getPrimaryClip();
        // Only the first item is read, and it is coerced to text so URI or intent items also give
        // a string. With no clip, the reply carries an empty string.
        String text = clip == null ? "" : String.valueOf(clip.getItemAt(0).coerceToText(activity));
        callback("onClipboardData", "data", text);
    }

    public void setClipboardData(String data) {
        clipboard().setPrimaryClip(ClipData.newPlainText("data", data));
    }

    public void setKeepScreenOn() {
        // The flag is set on the current activity only, so an activity that becomes current later
        // needs its own call.
        activity.runOnUiThread(() -> activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
    }

    /**
     * Always returns true. The listener reports onRewardedVideoAdLoad and onRewardedVideoAdClose,
     * each tagged with this unit id.
     */
    public boolean createRewardedVideoAd(String adUnitId, String userId) {
        ads.put(adUnitId, SeegSdk.createRewardedVideoAd(activity, new SeegAdSlot.Builder().setAdUnitId(adUnitId)
                .setUserId(userId).build(), scriptAdListener("onRewardedVideoAd", adUnitId)));
        return true;
    }

    /**
     * Same as createRewardedVideoAd, but with no user id and with replies named
     * onInterstitialAdLoad and onInterstitialAdClose.
     */
    public boolean createInterstitialAd(String adUnitId) {
        ads.put(adUnitId, SeegSdk.createInterstitialAd(activity, new SeegAdSlot.Builder().setAdUnitId(adUnitId).build(),
                scriptAdListener("onInterstitialAd", adUnitId)));
        return true;
    }

    public void loadRewardedVideoAd(String adUnitId) {
        loadAd(adUnitId);
    }

    public void showRewardedVideoAd(String adUnitId) {
        showAd(adUnitId, true);
    }

    public void loadInterstitialAd(String adUnitId) {
        loadAd(adUnitId);
    }

    public void showInterstitialAd(String adUnitId) {
        showAd(adUnitId, true);
    }

    /**
     * Returns the generated key, not the unit id, and show and hide take that key. The null
     * listener means banners send no script replies.
     */
    public String createBannerAd(String adUnitId, int adIntervals, int left, int top, int width, int height) {
        SeegAdSlot slot = new SeegAdSlot.Builder().setAdUnitId(adUnitId).setAdIntervals(adIntervals)
                .setLeft(left).setTop(top).setWidth(width).setHeight(height).build();
        return keep(SeegSdk.createBannerAd(activity, slot, null));
    }

    public void showBannerAd(String adId) {
        showAd(adId, true);
    }

    public void hideBannerAd(String adId) {
        showAd(adId, false);
    }

    public String createCustomAd(String adUnitId, int left, int top, int width, int height) {
        SeegAdSlot slot = new SeegAdSlot.Builder().setAdUnitId(adUnitId)
                .setLeft(left).setTop(top).setWidth(width).setHeight(height).build();
        return keep(SeegSdk.createCustomAd(activity, slot, null));
    }

    public void showCustomAd(String adId) {
        showAd(adId, true);
    }

    public void hideCustomAd(String adId) {
        showAd(adId, false);
    }

    /**
     * A fresh UUID per ad keeps several banners or custom ads with the same unit id apart.
     */
    private String keep(BaseAd ad) {
        String adId = UUID.randomUUID().toString();
        ads.put(adId, ad);
        return adId;
    }

    /**
     * An unknown id is ignored. Unlike showAd, loading runs on the caller's thread.
     */
    private void loadAd(String id) {
        BaseAd ad = ads.get(id);
        if (ad != null) {
            ad.loadAd();
        }
    }

    private void showAd(String id, boolean show) {
        BaseAd ad = ads.get(id);
        if (ad == null) {
            return;
        }
        // The lookup happens at once on the caller's thread, while showing or hiding, which may
        // add or change views, is posted to the UI thread.
        activity.runOnUiThread(() -> {
            if (show) {
                ad.showAd();
            } else {
                ad.hideAd();
            }
        });
    }

    private SeegAdListener scriptAdListener(final String prefix, final String adUnitId) {
        return new SeegAdListener() {
            @Override
            public void onLoad(BaseAd ad) {
                // The unit id comes from the closure, not from the ad. For example, prefix
                // "onInterstitialAd" with id "i" gives
                // BridgeSdk.onInterstitialAdLoad({"adUnitId":"i"}).
                callback(prefix + "Load", "adUnitId", adUnitId);
            }

            @Override
            public void onClose(BaseAd ad, boolean isEnded) {
                callback(prefix + "Close", "adUnitId", adUnitId, "isEnded", isEnded);
            }
        };
    }

    private ClipboardManager clipboard() {
        return (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private static void callback(String name, Object... pairs) {
        // For example, callback("onClipboardData", "data", "x") sends
        // BridgeSdk.onClipboardData({"data":"x"}). JSONObject.toString escapes quotes in string
        // values, so clipboard text stays inside a valid literal.
        SeegBridge.call("BridgeSdk." + name + "(" + json(pairs) + ")");
    }

    /**
     * pairs must alternate String keys and values and have an even length. Android's JSONObject
     * keeps insertion order, which the reply strings rely on.
     */
    private static JSONObject json(Object... pairs) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                // A null value removes the key instead of storing it, so a null openId would leave
                // that key out of the reply.
                object.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            // Never: no value here is NaN or infinite.
        }
        return object;
    }
}
