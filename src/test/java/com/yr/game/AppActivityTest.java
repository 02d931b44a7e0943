/*
 * Drives AppActivity under Robolectric and checks the app through what it logs. Scripts sent to
 * the game appear under the CocosJavascriptJavaBridge tag, SDK calls under SeegSdk, and lifecycle
 * forwarding under SDKWrapper. Before each test the activity is set up, which shows the consent
 * dialog, and that dialog and the content frame are kept for the checks. Script calls go through
 * the static BridgeSdk methods in both their typed and JSON-string forms. Posted work runs only
 * when the main looper idles, so each read of the logs idles it first.
 */
package com.yr.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seeg.sdk.bridge.SeegBridge;
import com.zalvaza.privacy.ZSPrivacyPolicyActivity;
import com.zalvaza.sdk.bridge.BridgeSdk;

import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric gives each test a fresh application and clears captured logs, so each test sees only
 * its own output.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * JUnit makes a new instance per test, so each test builds its own activity.
     */
    private final ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class);
    private AppActivity activity;
    private AlertDialog dialog;
    private ViewGroup content;

    @Before
    public void start() {
        // setup() runs create, start, resume and the rest of launch, which shows the consent
        // dialog.
        activity = controller.setup().get();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Content child 0 is the game view and child 1 the splash image; ads shown later are
        // appended after them.
        content = activity.findViewById(android.R.id.content);
    }

    private static List<String> logs(String tag) {
        // Runs tasks posted through runOnUiThread or to the game thread, which would otherwise not
        // have logged yet.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static List<String> scripts() {
        return logs("CocosJavascriptJavaBridge");
    }

    private static boolean keepsScreenOn(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    /**
     * The extras mirror what the consent dialog passes when an item is clicked.
     */
    private static ActivityController<ZSPrivacyPolicyActivity> page() {
        return Robolectric.buildActivity(ZSPrivacyPolicyActivity.class,
                new Intent().putExtra("title", "T").putExtra("url", "https://res.example/t"));
    }

    @Test
    public void startShowsSplashOverGameKeepsScreenOnAndAsksConsent() {
        ImageView splash = (ImageView) content.getChildAt(1);
        assertEquals(R.drawable.splash, shadowOf(splash.getDrawable()).getCreatedFromResId());
        assertTrue(keepsScreenOn(activity) && dialog.isShowing());
    }

    @Test
    public void lifecycleGoesToSdkWrapperAndOnlyTheTaskRootTearsItDown() {
        // Because this activity is not the task root, it must not forward onDestroy, so the
        // expected list stops at onStop. A second, default activity is the task root and does
        // forward it.
        shadowOf(activity).setIsTaskRoot(false);
        controller.pause().stop().destroy();
        assertEquals(List.of("init", "onStart", "onResume", "onPause", "onStop"), logs("SDKWrapper"));
        Robolectric.buildActivity(AppActivity.class).setup().destroy();
        assertTrue(logs("SDKWrapper").contains("onDestroy"));
    }

    @Test
    public void consentItemOpensItsPageThenTheDialogAgain() {
        // Item 1 is the second entry, so the expected title and URL are that entry's, with the URL
        // built from the company, app name and package.
        shadowOf(dialog).clickOnItem(1);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZSPrivacyPolicyActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("\u9690\u79c1\u653f\u7b56", page.getStringExtra("title"));
        assertEquals("https://res.example/mp/web/privacy/privacy.html?company=Game Studio&app_name=Game&package_name=com.example.game", page.getStringExtra("url"));
        // Clicking an item reopens the dialog, so the newest dialog is showing again.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void privacyPageShowsTitleLoadsUrlAndEmptiesOnDestroy() {
        ActivityController<ZSPrivacyPolicyActivity> page = page().setup();
        ViewGroup container = page.get().findViewById(R.id.web_view_container);
        assertEquals("T", ((TextView) page.get().findViewById(R.id.text_privacy_title)).getText().toString());
        assertEquals("https://res.example/t", shadowOf((WebView) container.getChildAt(0)).getLastLoadedUrl());
        page.destroy();
        // Destroying the page must remove the WebView from its container.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void agreeRecordsConsentThenSplashAdOfTheScreenSizeHidesSplash() {
        // Asking before and after the positive click gives two replies whose order shows the flag
        // turning from false to true.
        BridgeSdk.getPrivacyPolicyResult();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        // Only the splash ad is logged, and its size must equal the display metrics in pixels.
        assertEquals(List.of("splash ad splash_ad_unit " + screen.widthPixels + "x" + screen.heightPixels), logs("SeegSdk"));
        // Once the splash ad closes, the splash image is GONE.
        assertEquals(View.GONE, content.getChildAt(1).getVisibility());
        BridgeSdk.getPrivacyPolicyResult();
        assertEquals(List.of("BridgeSdk.onPrivacyPolicyResult({\"agree\":false})", "BridgeSdk.onPrivacyPolicyResult({\"agree\":true})"), scripts());
    }

    @Test
    public void disagreeFinishesWithoutSplashAd() {
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Declining finishes the activity before any splash ad is made.
        assertTrue(logs("SeegSdk").isEmpty() && activity.isFinishing());
    }

    @Test
    public void backKeyHintsFirstAndExitsOnASecondPressWithinASecond() throws InterruptedException {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and only shows the hint toast.
        assertTrue(activity.dispatchKeyEvent(back));
        assertEquals("\u518d\u6309\u4e00\u6b21\u9000\u51fa\u6e38\u620f", ShadowToast.getTextOfLatestToast());
        // Waiting past the one-second window makes the next press count as a new first press, so
        // nothing ends yet. The third press, made at once, kills the process.
        Thread.sleep(1100);
        activity.dispatchKeyEvent(back);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()) || activity.isFinishing());
        activity.dispatchKeyEvent(back);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void touchesGoToTheSdk() {
        // ACTION_DOWN is 0, hence the logged "onTouch 0".
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(List.of("onTouch 0"), logs("SeegSdk"));
    }

    @Test
    public void bridgeScriptIsEvaluatedOnTheGameThread() {
        // The script is logged only after the main looper runs the posted task, which scripts()
        // forces.
        SeegBridge.call("game.resume()");
        assertEquals(List.of("game.resume()"), scripts());
    }

    @Test
    public void sdkLoadsThePluginWithTheMetaDataAndHandsItEachCurrentActivity() {
        // The channel comes from the manifest meta-data.
        assertEquals("mimo", BridgeSdk.getChannel());
        // Creating a second activity makes it the current one, so the keep-screen-on flag lands on
        // it. Pausing and resuming the game activity then makes that activity current again.
        Activity page = page().create().get();
        BridgeSdk.setKeepScreenOn();
        assertTrue(keepsScreenOn(page));
        // Cleared first, so the last check proves the second call set the flag.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        controller.pause().resume();
        BridgeSdk.setKeepScreenOn();
        assertTrue(keepsScreenOn(activity));
    }

    @Test
    public void loginSendsTheOpenIdKeptForTheInstall() {
        // Both forms must send the same reply, because the open id is kept for the install rather
        // than drawn per call.
        BridgeSdk.login(2, "qq");
        BridgeSdk.login("{\"loginFlag\":2,\"pf\":\"qq\"}");
        List<String> scripts = scripts();
        assertEquals(scripts.get(0), scripts.get(1));
        // The pattern fixes the key order and requires a non-empty open id.
        assertTrue(scripts.get(0).matches("BridgeSdk\\.onLogin\\(\\{\"loginFlag\":2,\"pf\":\"qq\",\"openId\":\".+\"}\\)"));
    }

    @Test
    public void eventsGoToTheSdkAnalytics() {
        BridgeSdk.onEvent("level", "{}");
        BridgeSdk.onEvent("{\"eventId\":\"win\",\"params\":\"p\"}");
        assertEquals(List.of("onEvent level {}", "onEvent win p"), logs("SeegSdk"));
    }

    @Test
    public void vibrateRunsTheVibratorForWholeMilliseconds() {
        // 250.9 must reach the vibrator as 250: the fraction is dropped, not rounded.
        BridgeSdk.vibrate(250.9);
        assertEquals(250, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void toastShowsTheTextShortOrLong() {
        BridgeSdk.showToast("hi", false);
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        // The one-argument form shows a long toast.
        BridgeSdk.showToast("bye");
        assertEquals("bye", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void rewardedVideoAndInterstitialAdsReportLoadAndClose() {
        // Both creations return true. Each ad then reports Load on load and Close with isEnded
        // true on show, in call order.
        assertTrue(BridgeSdk.createRewardedVideoAd("{\"adUnitId\":\"r\",\"userId\":\"u\"}") && BridgeSdk.createInterstitialAd("i"));
        BridgeSdk.loadRewardedVideoAd("r");
        BridgeSdk.showRewardedVideoAd("r");
        BridgeSdk.loadInterstitialAd("i");
        BridgeSdk.showInterstitialAd("i");
        assertEquals(List.of("BridgeSdk.onRewardedVideoAdLoad({\"adUnitId\":\"r\"})", "BridgeSdk.onRewardedVideoAdClose({\"adUnitId\":\"r\",\"isEnded\":true})",
                "BridgeSdk.onInterstitialAdLoad({\"adUnitId\":\"i\"})", "BridgeSdk.onInterstitialAdClose({\"adUnitId\":\"i\",\"isEnded\":true})"), scripts());
    }

    @Test
    public void bannerAndCustomAdsShowAtTheirPlaceThenHide() {
        // Show and hide take the ids returned here, not the unit ids.
        String banner = BridgeSdk.createBannerAd("{\"adUnitId\":\"b\",\"adIntervals\":9,\"left\":1,\"top\":2,\"width\":3,\"height\":4}");
        String custom = BridgeSdk.createCustomAd("c", 1, 2, 3, 4);
        BridgeSdk.showBannerAd(banner);
        BridgeSdk.showCustomAd(custom);
        BridgeSdk.hideBannerAd(banner);
        BridgeSdk.hideCustomAd(custom);
        // Children 2 and 3 are the banner and custom views added on first show. Each must sit at
        // margins 1,2 with size 3x4 and be GONE after hide.
        for (int i = 2; i < 4; i++) {
            ViewGroup.MarginLayoutParams ad = (ViewGroup.MarginLayoutParams) content.getChildAt(i).getLayoutParams();
            assertEquals(List.of(1, 2, 3, 4, View.GONE), List.of(ad.leftMargin, ad.topMargin, ad.width, ad.height, content.getChildAt(i).getVisibility()));
        }
    }

    @Test
    public void systemInfoHasTheRealScreenAndDevice() throws Exception {
        // Screen width and height must match the display metrics as ints.
        JSONObject info = new JSONObject(BridgeSdk.getSystemInfo());
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        assertEquals(List.of(screen.widthPixels, screen.heightPixels), List.of(info.getInt("screenWidth"), info.getInt("screenHeight")));
        assertEquals(Build.MODEL, info.getString("model"));
    }

    @Test
    public void clipboardGivesBackWhatWasSet() {
        BridgeSdk.setClipboardData("copied");
        // The value comes back as a script reply, not as a return value.
        BridgeSdk.getClipboardData();
        assertEquals(List.of("BridgeSdk.onClipboardData({\"data\":\"copied\"})"), scripts());
    }

    @Test
    public void privacyCompanyIsTheCompanyString() {
        assertEquals("Game Studio", BridgeSdk.getPrivacyCompany());
    }

    @Test
    public void badJsonOrUnknownIdsForwardNothing() {
        // A missing userId gives false, and bad or partial JSON gives null. Unknown ids and
        // incomplete arguments must send no script and reach no SDK call.
        assertFalse(BridgeSdk.createRewardedVideoAd("{\"adUnitId\":\"x\"}"));
        assertNull(BridgeSdk.createBannerAd("{bad"));
        assertNull(BridgeSdk.createCustomAd("{\"adUnitId\":\"c\",\"left\":1}"));
        BridgeSdk.login("{\"pf\":\"qq\"}");
        BridgeSdk.onEvent("{}");
        BridgeSdk.loadRewardedVideoAd("x");
        BridgeSdk.showBannerAd("x");
        assertTrue(scripts().isEmpty() && logs("SeegSdk").isEmpty());
    }
}
