package com.ss.aris.open.util;

import android.content.Context;

import com.ss.berris.io.AssetUtils;

public final class FileUtil {

    private FileUtil() {
    }

    /** The asset's text, or null when it is missing. */
    public static String getStringFromAssets(Context context, String file) {
        return AssetUtils.readAssetText(context, file);
    }
}
