/*
 * Stand-in for the app's cloud store service (the backend behind SaasFactory), which can't be had.
 * The tables are kept on this machine, one JSON file per table under the app's files dir
 * ("saas/<table>.json"), or in the folder that the system property "saas.dir" names when it is set;
 * uploaded files go to "files" beside them. It ships with no rows. Answers are posted to the main thread.
 */
package indi.shinado.piping.saas.local;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class LocalStore {
    static final Object LOCK = new Object();

    private LocalStore() {
    }

    static File dir(Context context, String name) {
        String given = System.getProperty("saas.dir");
        File root = given != null ? new File(given) : new File(context.getApplicationContext().getFilesDir(), "saas");
        File dir = name == null ? root : new File(root, name);
        dir.mkdirs();
        return dir;
    }

    private static File tableFile(Context context, String table) {
        // the table name is used as a file name, so it may not reach outside the store
        return new File(dir(context, null), new File(table).getName() + ".json");
    }

    static JSONArray read(Context context, String table) throws IOException, JSONException {
        File file = tableFile(context, table);
        if (!file.exists()) return new JSONArray();
        return new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    static void write(Context context, String table, JSONArray rows) throws IOException {
        writeBytes(tableFile(context, table), rows.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void writeBytes(File file, byte[] data) throws IOException {
        File tmp = new File(file.getPath() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            out.write(data);
        }
        if (!tmp.renameTo(file)) throw new IOException("cannot write " + file);
    }

    static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
