/*
 * Reads theme.json and unlocked.json from the assets as JSON objects and finds an installed
 * package's APK path. The work lives in the JsonHelper singleton, and the static methods forward
 * to it. Both readers return null instead of throwing when the text is null, empty or not valid
 * JSON.
 */
package com.ss.berris.themes;

import android.content.Context;

import com.ss.berris.io.AssetUtils;

import org.json.JSONObject;

public final class ThemeJson {

  public static final class JsonHelper {
    public final String getDefaultPackage(String packageName) {
      // Ignores its argument and always returns the same fixed package name.
      return "com.ss.aris";
    }

    public final String getApkPath(String pkg, Context context) {
      try {
        // A package that is not installed raises the checked NameNotFoundException, which is
        // rethrown unchanged as an undeclared exception.
        return context.getPackageManager().getApplicationInfo(pkg, 0).publicSourceDir;
      } catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
    }

    public final JSONObject readThemeJson(Context context) {
      String json = AssetUtils.readAssetText(context, "theme.json");
      if (json == null || json.length() <= 0) {
        return null;
      }

    try {
      return new JSONObject(json);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }

    }

    public final JSONObject readUnlockedJson(Context context) {
      String json = AssetUtils.readAssetText(context, "unlocked.json");

      if (json == null || json.length() <= 0) {
        return null;
      }

    try {
      return new JSONObject(json);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }

    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased at runtime, so the original throwable propagates as it is. The
      // RuntimeException return type only lets callers write throw sneakyThrow(...).
      throw (T) thrown;
    }

    private JsonHelper() {
    }
  }

  public static final JsonHelper helper = new JsonHelper();

  public static JSONObject readThemeJson(Context context) { return helper.readThemeJson(context); }
  public static JSONObject readUnlockedJson(Context context) { return helper.readUnlockedJson(context); }
  public static String getDefaultPackage(String packageName) { return helper.getDefaultPackage(packageName); }
}
