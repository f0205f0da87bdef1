/*
 * Stand-in for the Remote Config settings that FirebaseRemoteConfig.z takes; the stand-in reads
 * its file on every fetch, so the minimum fetch interval changes nothing here.
 */
package remoteconfig;

public class RemoteConfigSettings {

    public static class Builder {

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public RemoteConfigSettings build() {
            return new RemoteConfigSettings();
        }
    }
}
