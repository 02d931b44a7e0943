/*
 * Shows a full-screen page with a title and a web document, both taken from the launching intent's
 * "title" and "url" extras. onCreate sets the window flags and requests no title before super and
 * setContentView. It then fills the layout's title text and a WebView added to the container, and
 * onDestroy detaches and destroys that WebView.
 */
package com.zalvaza.privacy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.seeg.sdk.R;

public class ZSPrivacyPolicyActivity extends Activity {

    private FrameLayout webContainer;
    private WebView webView;

    private void showPrivacyContent(String title, String url) {
        webContainer = findViewById(R.id.web_view_container);
        // Built in code against the application context rather than this activity, then placed in
        // the layout's container.
        webView = new WebView(getApplicationContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new WebViewClient());
        webContainer.addView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        TextView textPrivacyTitle = findViewById(R.id.text_privacy_title);
        textPrivacyTitle.setText(title);
        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window features must be requested before content is set, so this precedes
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zs_activity_privacy_policy);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        showPrivacyContent(extras.getString("title"), extras.getString("url"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent before destroy is called on it.
        webContainer.removeAllViews();
        webView.destroy();
    }
}
