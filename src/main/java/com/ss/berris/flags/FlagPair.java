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
}
