/*
 * Static theme operations. resetTheme treats a configs value of "0" as a request to go back to the
 * app's own theme. checkMinVersion shows an update dialog when the app's version is below the
 * theme's minimum. applyTheme hands configs and preview to ThemeApplier and records the theme id.
 */
package com.ss.berris.themes;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.future.launcher.hacksystem.R;
import com.ss.berris.analytics.Analytics;
import com.ss.berris.configs.ThemeApplier;
import com.ss.berris.impl.AppPreferences;
import com.ss.berris.impl.AppVersionProvider;
import com.ss.common.Logger;

import indi.shinado.piping.config.InternalConfigs;

import org.greenrobot.eventbus.EventBus;

public final class ThemeActions {

  private ThemeActions() {
  }

  public static boolean resetTheme(Context context, Theme2 theme) {
    try{
      // Non-numeric configs, such as JSON, make parseInt throw, so the method returns false. A
      // nonzero code such as "5" also returns false.
      int resCode = Integer.parseInt(theme.getConfigs());
      if(resCode == 0) {
        InternalConfigs configs = new InternalConfigs(context, context.getPackageName());
        AppPreferences prefs = new AppPreferences(context);
        String packageName = context.getPackageName();
        // Points the theme package back at this app before the configs are reset and
        // ThemeResetEvent is posted.
        prefs.setThemePackage(packageName);
        configs.reset();
        EventBus.getDefault().post(new ThemeResetEvent());
        return true;
      }
    } catch (Exception e) {
      // configs is not a reset code
    }
    return false;
  }

  public static boolean checkMinVersion(Context context, Theme2 theme) {
    int realVersion = AppVersionProvider.getVersionCode();
    // version codes above 1000 are compared without their last digit
    int comparedVersion = (realVersion > 1000) ? (realVersion / 10) : realVersion;

    // For example, version 1234 is compared as 123, so a theme with minVersion 124 shows the
    // dialog and returns false. Version 900 is compared as it is.
    if (comparedVersion < theme.getMinVersion()) {
      (new AlertDialog.Builder(context))
          .setTitle(R.string.title_min_version_requited)
          .setMessage(R.string.content_min_version_requited)
          .setPositiveButton(R.string.update, new UpdateClickListener(context))
          .show();
      return false;
    }
    return true;
  }

  public static void applyTheme(Context context, Theme2 theme) {
    ThemeApplier.INSTANCE.apply(context, theme.getConfigs(), theme.getPreview());
    Logger.d("ApplyTheme", "applied: " + theme.getSId());
    Analytics.logEvent(context, "apply", String.valueOf(theme.getSId()));
  }

  public static final ThemeActions INSTANCE = new ThemeActions();
}
