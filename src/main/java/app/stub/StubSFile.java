/*
 * ISFile that stores nothing: setup discards its input, getUrl returns an empty string, and save
 * can only report failure.
 */
package app.stub;

import indi.shinado.piping.saas.IProgressCallback;
import indi.shinado.piping.saas.ISFile;
import indi.shinado.piping.saas.ISucceedCallback;

public final class StubSFile implements ISFile {
    @Override
    public void setup(String name, byte[] data) {
    }

    @Override
    public String getUrl() {
        return "";
    }

    @Override
    public void save(ISucceedCallback callback, IProgressCallback progressCallback) {
        // With a null callback, save does nothing.
        if (callback != null) {
            callback.onFail("use doger instead");
        }
    }
}
