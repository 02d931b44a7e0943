// seeg SDK stand-in: the splash ad, which loads, shows and closes unclicked at once.
package com.seeg.sdk.ad;

import android.app.Activity;
import android.util.Log;

import com.seeg.sdk.listener.SeegSplashAdListener;

public class SeegSplashAd extends BaseAd {

    private final SeegSplashAdListener splashListener;

    public SeegSplashAd(Activity activity, SeegAdSlot slot, SeegSplashAdListener listener) {
        super(activity, slot, null, false);
        splashListener = listener;
    }

    @Override
    public void showAd() {
        Log.d("SeegSdk", "splash ad " + slot.adUnitId + " " + slot.width + "x" + slot.height);
        splashListener.onLoadSuccess(this);
        splashListener.onShowSuccess(this);
        splashListener.onClose(this, false);
    }
}
