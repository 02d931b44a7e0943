// seeg SDK stand-in: told how an ad's load and show went.
package com.seeg.sdk.listener;

import com.seeg.sdk.ad.BaseAd;

public interface SeegAdListener {
    void onLoad(BaseAd ad);

    void onClose(BaseAd ad, boolean isEnded);
}
