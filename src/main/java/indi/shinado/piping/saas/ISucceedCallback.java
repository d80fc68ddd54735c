package indi.shinado.piping.saas;

/**
 * Answer of a save, on the main thread: the row's id or the file's URL, or the error.
 */
public interface ISucceedCallback {
    void onSucceed(String result);

    void onFail(String error);
}
