/*
 * Exposes a Theme's background string as its configs through one shared ConfigHelper.
 */
package com.ss.berris.themes;

public final class ThemeConfigHolder {
  public static final class ConfigHelper {

    public final String getConfigs(Theme item) {
      return item.getBackground();
    }

    private ConfigHelper() {
    }
  }

  public static final ConfigHelper helper = new ConfigHelper();
}
