package org.cocos2dx.javascript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches App and AppActivity under Robolectric, with the app's log on standard
 * output. Run by the README's start command (-Dtest=AppLauncher).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() {
        ShadowLog.stream = System.out;
        AppActivity activity = AppTestSupport.launch().get();
        System.out.println("AppLauncher: " + activity.getClass().getSimpleName() + " resumed in "
                + App.getInstance().getPackageName());
    }
}
