// seeg SDK stand-in: told how the splash ad's load and show went.
package com.seeg.sdk.listener;

import com.seeg.sdk.ad.SeegSplashAd;

public interface SeegSplashAdListener {
    void onClick(SeegSplashAd ad);

    void onClose(SeegSplashAd ad, boolean isClick);

    void onLoadFail(SeegSplashAd ad, int code, String msg);

    void onLoadSuccess(SeegSplashAd ad);

    void onShowFail(SeegSplashAd ad, int code, String msg);

    void onShowSuccess(SeegSplashAd ad);
}
