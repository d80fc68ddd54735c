/*
 * Hosts a fragment whose name can be either a class name or a small numeric index, which is mapped
 * to one of four fragment classes. The nested Launcher starts fragments through the base class's
 * shared starter. Pause and resume are reported to Analytics.
 */
package com.ss.berris.terminal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ss.berris.analytics.Analytics;
import com.ss.berris.configs.ConfigurationsFragment;
import com.ss.berris.configs.instantrun.InstantRunWebsiteFragment;
import com.ss.berris.store.StoreFragment;
import com.ss.berris.themes.ThemePreviewFragment;
import com.ss.common.activity.FragmentContainerActivity;

public class TerminalActivity extends FragmentContainerActivity {

  @Override
  protected void onPause() {
    super.onPause();
    Analytics.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    Analytics.onResume(this);
  }

  @Override
  protected String resolveFragmentName(Intent intent) {
    String name = super.resolveFragmentName(intent);
    try {
      // A null or non-numeric name makes parseInt throw, so the catch leaves the name unchanged.
      // For example, "2" becomes StoreFragment's class name.
      int index = Integer.parseInt(name);
      switch (index) {
        case 1:
          name = ConfigurationsFragment.class.getName();
          return name;
        case 2:
          name = StoreFragment.class.getName();
          return name;
        case 3:
          name = InstantRunWebsiteFragment.class.getName();
          return name;
        case 4:
          name = ThemePreviewFragment.class.getName();
          return name;
        // Any other number, such as 0 or 7, gives an empty name rather than the number itself.
        default:
          return "";
      }
    } catch (Exception e) {
      // not a numeric index: the name is used as given
    }
    return name;
  }

  public static final class Launcher {
    private Launcher() {
    }

    /**
     * This form passes a null bundle and, unlike startWithArgs, does not name TerminalActivity as
     * the host.
     */
    public final void start(Context context, Class<? extends Fragment> cls, int id) {
      FragmentContainerActivity.starter.startFragment(context, cls, null, id);
    }

    public final void startWithArgs(Context context, Class<? extends Fragment> cls, Bundle bundle, int id) {
      FragmentContainerActivity.starter.startFragmentIn(context, TerminalActivity.class, cls, bundle, id);
    }

    // the other forms callers use for startWithArgs
    public final void start(Context context, Class<? extends Fragment> cls, Bundle bundle, int id) {
      startWithArgs(context, cls, bundle, id);
    }

    public final void launch(Context context, Class<? extends Fragment> cls, Bundle bundle, int id) {
      startWithArgs(context, cls, bundle, id);
    }
  }

  /**
   * This is the Launcher that callers use; the Launcher constructor is private.
   */
  public static final Launcher launcher = new Launcher();

  /**
   * This static shortcut always hosts the fragment in TerminalActivity, through startWithArgs.
   */
  public static void startFragment(Context context, Class<? extends Fragment> cls, Bundle bundle, int id) {
    launcher.startWithArgs(context, cls, bundle, id);
  }

}
