/* Stand-in for the game analytics SDK (no analytics service here): the build is logged. */
package analytics;

import android.util.Log;

public class AnalyticsSdk {

    public static void configureBuild(String build) {
        Log.i("AnalyticsSdk", "build " + build);
    }
}
