// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config): the settings handed to
// FirebaseRemoteConfig.setConfigSettingsAsync. No server is ever fetched here, so there is no fetch
// interval to keep.
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfigSettings {

    private FirebaseRemoteConfigSettings() {
    }

    public static final class Builder {

        // Without a server the interval paces nothing; the call is taken as it comes.
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
