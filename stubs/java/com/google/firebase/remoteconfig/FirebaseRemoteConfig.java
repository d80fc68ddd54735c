// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config): serves the values of the
// defaults XML resource named by setDefaultsAsync (<defaultsMap><entry><key/><value/></entry>...).
// Over them it serves the key=value lines of the file that the system property "remote.config" names,
// when it is set, as a server would. There is no server: fetchAndActivate completes at once with
// nothing new. A key with no value reads as "", false or 0.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.nio.file.Files;
import java.nio.file.Paths;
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

    // Reads the entries of res/xml/<resourceId> at once (no caller waits on the result), then the
    // file that "remote.config" names.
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
            String file = System.getProperty("remote.config");
            if (file != null) {
                for (String line : Files.readAllLines(Paths.get(file))) {
                    int eq = line.indexOf('=');
                    if (eq > 0) values.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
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
