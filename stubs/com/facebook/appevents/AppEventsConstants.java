/* Stand-in for Facebook's app event names. */
package com.facebook.appevents;

public class AppEventsConstants {
    public static final String EVENT_NAME_AD_IMPRESSION = "AdImpression";
}
