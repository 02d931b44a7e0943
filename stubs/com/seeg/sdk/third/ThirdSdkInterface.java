// seeg SDK stand-in: the platform plug-in that the SDK loads.
package com.seeg.sdk.third;

import android.app.Activity;
import android.content.Context;

import com.seeg.sdk.listener.SeegExitListener;
import com.seeg.sdk.listener.SeegLoginListener;

import java.util.HashMap;

public interface ThirdSdkInterface {
    String getPf();

    void initSdk(HashMap<String, String> interfaceInfo);

    void login(Activity activity, SeegLoginListener listener);

    void privacyAgree(Context context, boolean isPrivacyAgree);

    void appExit(Activity activity, SeegExitListener listener);

    void onActivityCreated(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);
}
