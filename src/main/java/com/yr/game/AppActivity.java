/*
 * Hosts the Cocos game, covers it with a full-screen splash image and holds startup behind a
 * privacy-policy dialog. Agreeing reports to AppHelper and then requests a splash ad. The image is
 * hidden when the ad closes, fails to load or show, or cannot be created at all. Lifecycle
 * callbacks are forwarded to SDKWrapper, which onCreate initializes first. Scripts pushed through
 * SeegBridge run as JavaScript on the game thread, and the back key needs two releases within one
 * second before the SDK exit flow starts.
 */
package com.yr.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.cocos.service.SDKWrapper;
import com.seeg.sdk.SeegSdk;
import com.seeg.sdk.ad.BaseAd;
import com.seeg.sdk.ad.SeegAdSlot;
import com.seeg.sdk.ad.SeegSplashAd;
import com.seeg.sdk.bridge.SeegBridge;
import com.seeg.sdk.bridge.SeegBridgeListener;
import com.seeg.sdk.listener.SeegExitListener;
import com.seeg.sdk.listener.SeegPrivacyPolicyListener;
import com.seeg.sdk.listener.SeegSplashAdListener;

import java.util.Date;

import seeg.mimo.support.AppHelper;
import seeg.mimo.support.ResIds;
import seeg.mimo.support.StringIds;

public class AppActivity extends CocosActivity {

    /**
     * Full-screen image layered over the game content until the splash-ad path ends; created in
     * onCreate and only ever hidden through hideSplashView.
     */
    private ImageView splashView;

    /**
     * The slot is sized from getRealMetrics, which counts the system bars, so the ad targets the
     * same whole-screen area the splash image covers. Close, load failure and show failure all
     * hide the image; click and success callbacks leave it in place.
     */
    private void showSplashAd() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        BaseAd splashAd = SeegSdk.createSplashAd(this,
                new SeegAdSlot.Builder()
                        .setAdUnitId(getResources().getString(StringIds.adUnitId))
                        .setWidth(metrics.widthPixels)
                        .setHeight(metrics.heightPixels)
                        .build(),
                new SeegSplashAdListener() {
                    @Override
                    public void onClick(SeegSplashAd ad) {

                    }

                    @Override
                    public void onClose(SeegSplashAd ad, boolean isClick) {
                        hideSplashView();
                    }

                    @Override
                    public void onLoadFail(SeegSplashAd ad, int code, String msg) {
                        hideSplashView();
                    }

                    @Override
                    public void onLoadSuccess(SeegSplashAd ad) {

                    }

                    @Override
                    public void onShowFail(SeegSplashAd ad, int code, String msg) {
                        hideSplashView();
                    }

                    @Override
                    public void onShowSuccess(SeegSplashAd ad) {

                    }
                });
        // Without this the splash image would stay over the game when no ad object could be
        // created.
        if (splashAd == null) {
            hideSplashView();
            return;
        }
        splashAd.showAd();
    }

    /**
     * Time in milliseconds of the last back release that showed the toast; starting at zero makes
     * the first release always fall outside the 1000 ms window.
     */
    private long lastBackPressTime = 0;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A second back press within one second asks the SDK to exit the game
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // Example: a release at 5000 with the field at 0 gives 5000 > 1000, so 5000 is stored
            // and the toast shown; a release at 5600 gives 600, not above 1000, so the exit flow
            // runs.
            long nowTime = new Date().getTime();
            if (nowTime - lastBackPressTime > 1000) {
                lastBackPressTime = nowTime;
                Toast.makeText(this, "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u6e38\u620f", Toast.LENGTH_SHORT).show();
                return true;
            }
            // The process is killed only when the listener reports status 0; any other status
            // leaves the game running. Only the release is intercepted, and consuming it keeps the
            // key from reaching the default handling, while the key press still goes to super.
            AppHelper.exit(this, new SeegExitListener() {
                @Override
                public void onExit(int status) {
                    if (status == 0) {
                        Process.killProcess(Process.myPid());
                    }
                }
            });
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each touch is reported to AppHelper before normal dispatch, and super's result still
        // decides whether the event is consumed.
        AppHelper.onTouch(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.shared().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        SDKWrapper.shared().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.shared().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialized right after super so the wrapper exists before any later lifecycle callback
        // forwards to it.
        SDKWrapper.shared().init(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        splashView = new ImageView(this);
        splashView.setImageResource(ResIds.splashImage);
        // FIT_XY stretches the image to fill the view and ignores its aspect ratio.
        splashView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Added on top of the Cocos content.
        addContentView(splashView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The script may arrive off the game thread, and evalString must run on it, so each call
        // is posted through runOnGameThread.
        SeegBridge.onBridgeEvent(new SeegBridgeListener() {
            @Override
            public void onCall(final String script) {
                CocosHelper.runOnGameThread(new Runnable() {
                    @Override
                    public void run() {
                        CocosJavascriptJavaBridge.evalString(script);
                    }
                });
            }
        });
        Resources resources = getResources();
        // The same query string goes on both page addresses, in the form
        // company=…&app_name=…&package_name=com.example.game.
        String query = String.format(
                "%s=%s&%s=%s&%s=%s",
                "company", resources.getString(StringIds.company),
                "app_name", resources.getString(StringIds.appName),
                "package_name", "com.example.game"
        );
        // Nothing else in onCreate waits for the dialog; the splash ad is requested only from
        // onAgree.
        SeegSdk.showPrivacyPolicyDialog(this,
                String.format("%s/agreement.html?%s", "https://res.example/mp/web/privacy", query),
                String.format("%s/privacy.html?%s", "https://res.example/mp/web/privacy", query),
                new SeegPrivacyPolicyListener() {
                    @Override
                    public void onAgree() {
                        // The agreement is recorded before the ad is requested, and both run on
                        // the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AppHelper.onPrivacyAgree(AppActivity.this);
                                showSplashAd();
                            }
                        });
                    }

                    @Override
                    public void onDisagree() {
                        // Declining closes the activity, so no splash ad is ever requested.
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the task's root instance shuts SDKWrapper down; other instances return without
        // tearing down the shared wrapper.
        if (!isTaskRoot()) {
            return;
        }
        SDKWrapper.shared().onDestroy();
    }

    @Override
    public void onLowMemory() {
        SDKWrapper.shared().onLowMemory();
        super.onLowMemory();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.shared().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.shared().onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.shared().onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The wrapper sees the bundle before super restores state from it, and in
        // onSaveInstanceState before super writes it.
        SDKWrapper.shared().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.shared().onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.shared().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        SDKWrapper.shared().onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.shared().onStop();
    }

    /**
     * Posted to the UI thread because ad callbacks may arrive on another thread. The visibility
     * check makes repeated calls from several callbacks harmless, and GONE also removes the image
     * from layout.
     */
    private void hideSplashView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (splashView.getVisibility() == View.VISIBLE) {
                    splashView.setVisibility(View.GONE);
                }
            }
        });
    }
}
