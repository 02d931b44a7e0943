// seeg SDK stand-in: told how the exit flow ended.
package com.seeg.sdk.listener;

public interface SeegExitListener {
    void onExit(int status);
}
