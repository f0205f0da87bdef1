/*
 * Stand-in for the Remote Config settings that FirebaseRemoteConfig.setConfigSettingsAsync takes;
 * the stand-in reads its file on every fetch, so the minimum fetch interval changes nothing here.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    public static class Builder {

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
