package com.ss.berris.io;

public final class FileUtil {
    private FileUtil() {
    }

    /** The file name of a path or URL; the same job as AssetUtils.getFileName. */
    public static String getName(String path) {
        return AssetUtils.getFileName(path);
    }
}
