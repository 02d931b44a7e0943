// seeg SDK stand-in: takes the scripts that the SDK sends to the game.
package com.seeg.sdk.bridge;

public interface SeegBridgeListener {
    void onCall(String script);
}
