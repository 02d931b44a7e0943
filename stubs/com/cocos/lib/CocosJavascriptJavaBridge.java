// Cocos engine stand-in: with no script engine here, a script is logged, not evaluated.
package com.cocos.lib;

import android.util.Log;

public class CocosJavascriptJavaBridge {

    public static void evalString(String script) {
        Log.d("CocosJavascriptJavaBridge", script);
    }
}
