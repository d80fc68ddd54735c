package com.ss.berris.flags;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Immutable pair of flags fixed at construction. The default-arguments constructor can force
 * secondary to false.
 */
public final class FlagPair {
  private final boolean primary;
  private final boolean secondary;

  public FlagPair(boolean primary, boolean secondary) {
    this.primary = primary;
    this.secondary = secondary;
  }

  // Kotlin default-arguments constructor: bit 2 of the mask leaves secondary at false
  public FlagPair(boolean primary, boolean secondary, int mask, DefaultConstructorMarker marker) {
    this(primary, (mask & 2) != 0 ? false : secondary);
  }

  public final boolean getPrimary() {
    return primary;
  }

  public final boolean getSecondary() {
    return secondary;
  }

  // As the premium event: primary is the premium state.
  public final boolean isPremium() {
    return primary;
  }

  // The settings screen's "flag" bits, which choose the rows it shows.
  public static int keyboard() { return 1; }
  public static int keyboardButton() { return 2; }
  public static int textSize() { return 4; }
  public static int textColor() { return 8; }
  public static int group() { return 16; }
  public static int run() { return 32; }

  // Its argument keys for the home's current values (textColorKey() is followed by a ColorType).
  public static String inputMethod() { return "inputMethod"; }
  public static String keyboardBackground() { return "keyboardBackground"; }
  public static String keyboardButtonColor() { return "keyboardButtonColor"; }
  public static String keyboardStyle() { return "keyboardStyle"; }
  public static String keyboardText() { return "keyboardText"; }
  public static String textColorKey() { return "textColor"; }
  public static String textSizeKey() { return "textSize"; }
}
