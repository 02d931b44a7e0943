// seeg SDK stand-in: told the user's answer to the consent dialog.
package com.seeg.sdk.listener;

public interface SeegPrivacyPolicyListener {
    void onAgree();

    void onDisagree();
}
