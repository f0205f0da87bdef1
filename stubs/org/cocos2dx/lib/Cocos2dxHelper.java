/*
 * Stand-in for the Cocos2d-x engine's helper (the engine is not in the project): the "GL thread"
 * is the main looper, and the screen has no safe-area insets.
 */
package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;

public class Cocos2dxHelper {

    public static void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Top, left, bottom and right insets. */
    public static float[] getSafeArea() {
        return new float[4];
    }
}
