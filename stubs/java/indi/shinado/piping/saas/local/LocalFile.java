/*
 * Stand-in for the app's cloud file storage: an uploaded file is stored on this machine (see
 * LocalStore) and its URL is the local file's URI.
 */
package indi.shinado.piping.saas.local;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.UUID;

import indi.shinado.piping.saas.IProgressCallback;
import indi.shinado.piping.saas.ISFile;
import indi.shinado.piping.saas.ISucceedCallback;

public final class LocalFile implements ISFile {
    private final Context context;
    private String name;
    private byte[] data;
    private String url = "";

    public LocalFile(Context context) {
        this.context = context;
    }

    @Override
    public void setup(String name, byte[] data) {
        this.name = new File(name == null ? "" : name).getName();
        this.data = data;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void save(final ISucceedCallback callback, final IProgressCallback progressCallback) {
        String error = context == null ? "no context" : data == null ? "no data" : null;
        if (error == null) {
            try {
                File file = new File(LocalStore.dir(context, "files"), UUID.randomUUID() + "_" + name);
                LocalStore.writeBytes(file, data);
                url = Uri.fromFile(file).toString();
            } catch (Exception e) {
                error = String.valueOf(e.getMessage());
            }
        }
        final String failure = error;
        LocalStore.onMain(() -> {
            if (failure == null && progressCallback != null) progressCallback.onProgress(100);
            if (callback == null) return;
            if (failure == null) callback.onSucceed(url);
            else callback.onFail(failure);
        });
    }
}
