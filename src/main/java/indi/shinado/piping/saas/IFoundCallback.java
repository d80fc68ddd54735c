package indi.shinado.piping.saas;

import java.util.List;

/**
 * Answer of {@link ISQuery#find}, on the main thread.
 */
public interface IFoundCallback {
    void found(List<? extends ISObject> list);

    void onFailed();
}
