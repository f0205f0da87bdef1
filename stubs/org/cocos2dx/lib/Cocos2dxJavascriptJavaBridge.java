/*
 * Stand-in for the Cocos2d-x script bridge: the game's scripts are not in the project, so a
 * script handed to the engine is only logged.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String script) {
        Log.i("Cocos2dxJavascriptJavaBridge", script);
    }
}
