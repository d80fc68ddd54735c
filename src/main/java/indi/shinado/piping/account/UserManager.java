/*
 * Stores one signed-in user as a JSON string under a single key in the account preferences.
 * getUser rebuilds the user, setUser replaces it, and signOut removes it.
 */
package indi.shinado.piping.account;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the signed-in user on this device.
 */
public class UserManager {
    private static final String KEY = "user";
    private final SharedPreferences preferences;

    public UserManager(Context context) {
        preferences = context.getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    /** The signed-in user, or null. */
    public UserInfo getUser() {
        String json = preferences.getString(KEY, null);
        // Nothing stored means no user is signed in.
        if (json == null) return null;
        try {
            JSONObject o = new JSONObject(json);
            // id is required: a missing id throws, and the catch below returns null as if signed
            // out.
            UserInfo user = new UserInfo(o.getString("id"), o.optString("nickName"), o.optString("email"));
            user.profilePic = o.optString("profilePic");
            user.invitationCode = o.optString("invitationCode");
            // configs comes back null when it was not stored.
            user.configs = o.has("configs") ? o.getString("configs") : null;
            return user;
        } catch (JSONException e) {
            return null;
        }
    }

    /** Keeps user as the signed-in user, or a changed copy of them. */
    public void setUser(UserInfo user) {
        try {
            // JSONObject.put with a null value leaves the key out, so a null configs or nickName
            // is not written; on reading, optString turns a missing nickName into an empty string.
            JSONObject o = new JSONObject().put("id", user.id).put("nickName", user.nickName)
                    .put("email", user.email).put("profilePic", user.profilePic)
                    .put("invitationCode", user.invitationCode).put("configs", user.configs);
            preferences.edit().putString(KEY, o.toString()).apply();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void signOut() {
        preferences.edit().remove(KEY).apply();
    }
}
