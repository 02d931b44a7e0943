package seeg.mimo.support;

import android.app.Activity;
import android.view.MotionEvent;

import com.seeg.sdk.SeegSdk;
import com.seeg.sdk.listener.SeegExitListener;

/** Hands the game shell's consent, exit and touches on to the SDK. */
public class AppHelper {

    public static void onPrivacyAgree(Activity activity) {
        SeegSdk.onPrivacyAgree(activity);
    }

    public static void exit(Activity activity, SeegExitListener listener) {
        SeegSdk.exit(activity, listener);
    }

    public static void onTouch(MotionEvent event) {
        SeegSdk.onTouch(event);
    }
}
