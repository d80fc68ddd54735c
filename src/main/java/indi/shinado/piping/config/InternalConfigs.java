/*
 * Wraps two SharedPreferences files named after a package. The first holds settings such as texts,
 * colors, keyboard options, switches and ;-separated lists, and reset clears it. The second holds
 * state that a reset keeps: first-time flags, per-campaign display counts and times, a run of ad
 * failures, new themes, the sync time and a one-shot restore flag with its theme snapshot. Private
 * typed helpers read and write the settings file, and each write is applied asynchronously.
 * Getters fall back to a default, mostly 0, false or an empty string.
 */
package indi.shinado.piping.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.aris.open.console.functionality.ITextureAris.ColorType;

import indi.shinado.piping.pipes.R;

/**
 * The launcher's settings for one package, in SharedPreferences. The theme settings live in one
 * file, which reset() clears; first-time keys, campaign and ad counters, new themes, the sync time
 * and the restored theme live in a second file that a reset keeps.
 */
public class InternalConfigs {

    /**
     * Three failures in a row, with no successful load between them, count as failing.
     */
    private static final int AD_FAILING_COUNT = 3;
    /**
     * The display count doNotShowCampaign stores.
     */
    private static final int NEVER_SHOW = 100000;

    private final Context context;
    private final SharedPreferences sp;
    private final SharedPreferences state;

    public InternalConfigs(Context context) {
        this(context, context.getPackageName());
    }

    public InternalConfigs(Context context, String pkg) {
        // Holds the application context when there is one, so a passed-in Activity is not
        // retained.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Both file names include the package, so each package has its own pair of files.
        sp = context.getSharedPreferences("configs_" + pkg, Context.MODE_PRIVATE);
        state = context.getSharedPreferences("configs_state_" + pkg, Context.MODE_PRIVATE);
    }

    /**
     * Every private reader and writer here touches only the settings file; state keys go through
     * state directly.
     */
    private String str(String key, String def) {
        return sp.getString(key, def);
    }

    private void put(String key, String value) {
        // apply writes in the background, but a read made right after already sees the new value
        // in memory.
        sp.edit().putString(key, value).apply();
    }

    private int num(String key, int def) {
        return sp.getInt(key, def);
    }

    private void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    private boolean bool(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    private void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    // ---- any key

    public String getString(String key, String def) {
        // Reads any settings key as a string; a key stored with another type makes
        // SharedPreferences throw ClassCastException.
        return str(key, def);
    }

    public void set(String key, String value) {
        // A null value removes the key, so later reads return the caller's default.
        if (value == null) sp.edit().remove(key).apply();
        else put(key, value);
    }

    public void reset() {
        // After a reset every settings getter returns its default, for example isDockEnabled is
        // true again.
        sp.edit().clear().apply();
    }

    // ---- texts

    public String getInitText() { return str("initText", ""); }
    public void setInitText(String v) { put("initText", v); }
    public String getConsoleOutput() { return str("consoleOutput", ""); }
    public void setConsoleOutput(String v) { put("consoleOutput", v); }
    public String getExecutingString() { return str("executingString", ""); }
    public void setExecutingString(String v) { put("executingString", v); }
    public String getAutoInputString() { return str("autoInputString", ""); }
    public void setAutoInputString(String v) { put("autoInputString", v); }
    /**
     * Unlike the other texts, the user name defaults to null rather than an empty string.
     */
    public String getUserName() { return str("userName", null); }
    public void setUserName(String v) { put("userName", v); }
    public String getPwd() { return str("pwd", ""); }
    public void setPwd(String v) { put("pwd", v); }
    public String getTerminalTypeface(String def) { return str("terminalTypeface", def); }
    public void setTerminalTypeface(String v) { put("terminalTypeface", v); }
    public String getIconPack() { return str("iconPack", ""); }
    public void setIconPack(String v) { put("iconPack", v); }

    // ---- numbers

    public int getTextColor(ColorType type, int def) { return num("textColor_" + type.name(), def); }
    /**
     * The one-argument form reads the BASE color type.
     */
    public int getTextColor(int def) { return getTextColor(ColorType.BASE, def); }
    /**
     * Each color type gets its own key: ColorType.BASE is stored as textColor_BASE.
     */
    public void setTextColor(ColorType type, int color) { put("textColor_" + type.name(), color); }
    public int getTextSize(int def) { return num("textSize", def); }
    public void setTextSize(int v) { put("textSize", v); }
    public int getInputMethod(int def) { return num("inputMethod", def); }
    /**
     * The overloads without a default argument read 0.
     */
    public int getInputMethod() { return getInputMethod(0); }
    public void setInputMethod(int v) { put("inputMethod", v); }
    public int getKeyboardBackground(int def) { return num("keyboardBackground", def); }
    public int getKeyboardBackground() { return getKeyboardBackground(0); }
    public void setKeyboardBackground(int v) { put("keyboardBackground", v); }
    public int getKeyboardButtonColor(int def) { return num("keyboardButtonColor", def); }
    public int getKeyboardButtonColor() { return getKeyboardButtonColor(0); }
    public void setKeyboardButtonColor(int v) { put("keyboardButtonColor", v); }
    public int getKeyboardTextColor(int def) { return num("keyboardTextColor", def); }
    public int getKeyboardTextColor() { return getKeyboardTextColor(0); }
    public void setKeyboardTextColor(int v) { put("keyboardTextColor", v); }
    public int getKeyboardStyle(int def) { return num("keyboardStyle", def); }
    public int getKeyboardStyle() { return getKeyboardStyle(0); }
    public void setKeyboardStyle(int v) { put("keyboardStyle", v); }
    public int getKeyboardLayout() { return num("keyboardLayout", 0); }
    public void setKeyboardLayout(int v) { put("keyboardLayout", v); }
    public int getKeyboardVibration() { return num("keyboardVibration", 0); }
    public void setKeyboardVibration(int v) { put("keyboardVibration", v); }
    public int getConsoleStyle() { return num("consoleStyle", 0); }
    public void setConsoleStyle(int v) { put("consoleStyle", v); }
    public int getResultView() { return num("resultView", 0); }
    public void setResultView(int v) { put("resultView", v); }
    public int getDisplayOnEmptyInput() { return num("displayOnEmptyInput", 0); }
    public void setDisplayOnEmptyInput(int v) { put("displayOnEmptyInput", v); }
    public int getClickableFeedStyle() { return num("clickableFeedStyle", 0); }
    public void setClickableFeedStyle(int v) { put("clickableFeedStyle", v); }
    public int getLockWhenOff() { return num("lockWhenOff", 0); }
    public void setLockWhenOff(int v) { put("lockWhenOff", v); }
    public int getWidgetId() { return num("widgetId", 0); }
    public void setWidgetId(int v) { put("widgetId", v); }

    // ---- switches

    public boolean isSwipeEnabled(String key) { return bool("swipe_" + key, true); }
    /**
     * Key k is stored as swipe_k, and an unset switch reads as on.
     */
    public void setSwipeEnabled(String key, boolean b) { put("swipe_" + key, b); }
    public boolean isAutoInputEnabled() { return bool("autoInput", false); }
    public void setAutoInputEnabled(boolean b) { put("autoInput", b); }
    public boolean isKeyboardSoundEffectEnabled() { return bool("keyboardSound", false); }
    public void setKeyboardSoundEffectEnabled(boolean b) { put("keyboardSound", b); }
    public boolean isContactsEnabled() { return bool("contacts", false); }
    public void setContactsEnabled(boolean b) { put("contacts", b); }
    public boolean isDockEnabled() { return bool("dock", true); }
    public void setDockEnabled(boolean b) { put("dock", b); }
    public boolean isSideFolderEnabled() {
        // When unset, the default comes from a boolean resource rather than a constant.
        return bool("sideFolder", context.getResources().getBoolean(R.bool.df_isSideFolderEnabled));
    }
    public void setSideFolderEnabled(boolean b) { put("sideFolder", b); }
    public boolean isFeedEnabled() { return bool("feed", false); }
    public void setFeedEnabled(boolean b) { put("feed", b); }
    public boolean isNotificationClickSupported() { return bool("notificationClick", false); }
    public void setNotificationClickSupported(boolean b) { put("notificationClick", b); }
    public boolean displaySymbols() { return bool("displaySymbols", true); }
    /**
     * Returns the same value as displaySymbols.
     */
    public boolean getDisplaySymbols() { return displaySymbols(); }
    public void setDisplaySymbols(boolean b) { put("displaySymbols", b); }
    public boolean showPlugins() { return bool("showPlugins", true); }
    public void setShowPlugins(boolean b) { put("showPlugins", b); }
    public boolean iconPackApplyColor() { return bool("iconPackColor", false); }
    public boolean getIconPackApplyColor() { return iconPackApplyColor(); }
    public void setIconPackApplyColor(boolean b) { put("iconPackColor", b); }
    public boolean shouldImmerseWithSystemInput() { return bool("immerse", false); }
    /**
     * This overload, taking a boolean, writes the immerse switch that the no-argument form reads.
     */
    public void shouldImmerseWithSystemInput(boolean b) { put("immerse", b); }

    // ---- lists, ";"-separated

    public String getStartUpItems() { return str("startUpItems", ""); }
    public void setStartUpItems(String v) { put("startUpItems", v); }
    /**
     * The id is stored as decimal text, so the start-up items read like 3;7;.
     */
    public void addStartUpItems(int id) { setStartUpItems(add(getStartUpItems(), String.valueOf(id))); }
    public void removeStartUpItems(int id) { setStartUpItems(remove(getStartUpItems(), String.valueOf(id))); }

    public String getNotificationWhiteList() { return str("notificationWhiteList", ""); }
    public void addToNotificationWhiteList(String pkg) {
        put("notificationWhiteList", add(getNotificationWhiteList(), pkg));
    }
    public void removeFromNotificationWhiteList(String pkg) {
        put("notificationWhiteList", remove(getNotificationWhiteList(), pkg));
    }

    private static String add(String list, String item) {
        // Adding 5 to 3;7; gives 3;7;5;, while adding 7 returns 3;7; unchanged.
        return contains(list, item) ? list : list + item + ";";
    }

    private static String remove(String list, String item) {
        StringBuilder sb = new StringBuilder();
        // Rebuilds the list without empty segments or the item: removing 7 from 3;;7;9; gives
        // 3;9;.
        for (String s : list.split(";")) {
            if (!s.isEmpty() && !s.equals(item)) sb.append(s).append(';');
        }
        return sb.toString();
    }

    private static boolean contains(String list, String item) {
        for (String s : list.split(";")) {
            // Compares whole segments, so 17 is not found in 1;7;.
            if (s.equals(item)) return true;
        }
        return false;
    }

    // ---- first time: isFirstTimeUsing answers true once; isFirstTimeWith only reads

    public boolean isFirstTimeWith(String key) {
        // An unset key reads as first time.
        return state.getBoolean("firstTime_" + key, true);
    }

    public void clearFirstTimeWith(String key) {
        state.edit().putBoolean("firstTime_" + key, false).apply();
    }

    public boolean isFirstTimeUsing(String key) {
        boolean first = isFirstTimeWith(key);
        // Clears the flag on the first true, so the next call with the same key returns false.
        if (first) clearFirstTimeWith(key);
        return first;
    }

    // ---- campaigns: a display count and the last display time per id

    public int getCampaignDisplayTimes(String id) {
        return state.getInt("campaignTimes_" + id, 0);
    }

    public long getCampaignLastDisplayTime(String id, long def) {
        // Returns the caller's default for a campaign with no recorded display.
        return state.getLong("campaignLast_" + id, def);
    }

    public long getCampaignLastDisplayTime(String id) {
        return getCampaignLastDisplayTime(id, 0L);
    }

    /** Counts one more display, now. */
    public void updateCampaignLastDisplayTime(String id) {
        // A campaign shown twice is stored as 3, with its time set to now.
        updateCampaignLastDisplayTime(id, getCampaignDisplayTimes(id) + 1);
    }

    /** Sets the count (0 resets it) and the time to now. */
    public void updateCampaignLastDisplayTime(String id, int times) {
        // Count and time are written in one edit, so they are applied together.
        state.edit().putInt("campaignTimes_" + id, times)
                .putLong("campaignLast_" + id, System.currentTimeMillis()).apply();
    }

    public void updateCampaignLastDisplayTimeLong(String id, long time) {
        // Changes only the time; the count stays as it was.
        state.edit().putLong("campaignLast_" + id, time).apply();
    }

    /** Past any campaign's maximum, so it is never picked again. */
    public void doNotShowCampaign(String id) {
        state.edit().putInt("campaignTimes_" + id, NEVER_SHOW).apply();
    }

    // ---- ad outcomes: failures in a row since the last load

    public void updateAdLoaded() {
        // Any successful load resets the run of failures to zero.
        state.edit().putInt("adFailures", 0).apply();
    }

    public void updateAdFailed() {
        // Two failures in a row store 2.
        state.edit().putInt("adFailures", state.getInt("adFailures", 0) + 1).apply();
    }

    public boolean hasAdBeenFailing() {
        // Two stored failures give false and three give true, until updateAdLoaded resets the
        // count.
        return state.getInt("adFailures", 0) >= AD_FAILING_COUNT;
    }

    // ---- new themes, sync

    public String getNewThemes() { return state.getString("newThemes", ""); }
    public void setHasNewThemes(String themes) { state.edit().putString("newThemes", themes).apply(); }
    /**
     * An empty string means there are no new themes.
     */
    public void clearNewThemes() { setHasNewThemes(""); }
    public long getLastSyncTime() { return state.getLong("lastSyncTime", 0L); }
    public void setLastSyncTime(long time) { state.edit().putLong("lastSyncTime", time).apply(); }

    // ---- restore: the settings screen stores the theme from before its edits; the home asks
    // once whether to keep the change or apply restoredTheme

    public void restoreTheme(String snapshot) {
        // Stores the snapshot and raises the changed flag that hasConfigChanged consumes.
        state.edit().putString("restoredTheme", snapshot).putBoolean("configChanged", true).apply();
    }

    public boolean hasConfigChanged() {
        boolean changed = state.getBoolean("configChanged", false);
        // Answers true only once per restoreTheme, because the flag is cleared as soon as it is
        // read.
        if (changed) state.edit().putBoolean("configChanged", false).apply();
        return changed;
    }

    public String getRestoredTheme() {
        // Empty when no snapshot was stored; reading does not clear it.
        return state.getString("restoredTheme", "");
    }
}
