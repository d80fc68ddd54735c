/*
 * Two helpers: one takes the last segment of a slash-separated path, and one reads a whole asset
 * file as UTF-8 text, returning null when that fails.
 */
package com.ss.berris.io;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {

    public static String getFileName(String path) {
        String name = path;
        if (name.contains("/")) {
            // The substring keeps the last slash and replace then removes it: "a/b/c.txt" becomes
            // "/c.txt" and then "c.txt"; a path ending in "/" gives "".
            name = name.substring(name.lastIndexOf("/"));
            name = name.replace("/", "");
        }
        return name;
    }

    public static String readAssetText(Context context, String file) {
        try {
            InputStream assetsInput = context.getResources().getAssets().open(file);
            // available() is taken as the full size, and one read fills the buffer; any
            // IOException prints its trace and makes the method return null.
            int bufLen = assetsInput.available();
            byte[] buffer = new byte[bufLen];
            assetsInput.read(buffer);
            assetsInput.close();
            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
