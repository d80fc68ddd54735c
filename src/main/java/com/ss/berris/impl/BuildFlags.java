package com.ss.berris.impl;

/** The developer, uploader and unlocked builds are other builds: all off here. */
public final class BuildFlags {

    private BuildFlags() {
    }

    public static boolean isDeveloper() { return false; }
    public static boolean isUploader() { return false; }
    public static boolean isUnlockedBuild() { return false; }
}
