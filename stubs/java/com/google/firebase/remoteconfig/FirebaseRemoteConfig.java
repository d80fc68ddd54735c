// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config): serves the values of the
// defaults XML resource named by setDefaultsAsync (<defaultsMap><entry><key/><value/></entry>...).
// There is no server: fetchAndActivate completes at once with nothing new. A key with no value reads
// as "", false or 0.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> values = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    // Nothing is fetched, so the settings change nothing.
    public void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
    }

    // Reads the entries of res/xml/<resourceId> at once (no caller waits on the result).
    public void setDefaultsAsync(int resourceId) {
        try (XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(resourceId)) {
            String key = null;
            String value = "";
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "key".equals(parser.getName())) {
                    key = parser.nextText();
                } else if (event == XmlPullParser.START_TAG && "value".equals(parser.getName())) {
                    value = parser.nextText();
                } else if (event == XmlPullParser.END_TAG && "entry".equals(parser.getName())) {
                    values.put(key, value);
                    key = null;
                    value = "";
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read remote config defaults " + resourceId, e);
        }
    }

    // There is no server, so nothing new is ever fetched or activated.
    public void fetchAndActivate() {
    }

    public String getString(String key) {
        String value = values.get(key);
        return value != null ? value : "";
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key).trim());
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
