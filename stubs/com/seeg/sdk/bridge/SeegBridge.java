// seeg SDK stand-in: a script bridge that hands each call to the one listener kept.
package com.seeg.sdk.bridge;

public class SeegBridge {

    private static SeegBridgeListener listener;

    public static void onBridgeEvent(SeegBridgeListener bridgeListener) {
        listener = bridgeListener;
    }

    public static void call(String script) {
        if (listener != null) {
            listener.onCall(script);
        }
    }
}
