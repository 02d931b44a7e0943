// seeg SDK stand-in: told the signed-in user's openId.
package com.seeg.sdk.listener;

public interface SeegLoginListener {
    void onSuccess(String openId);
}
