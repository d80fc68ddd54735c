package indi.shinado.piping.saas;

/**
 * A file to upload: setup gives its name and content, save stores it and answers with its URL.
 */
public interface ISFile {
    void setup(String name, byte[] data);

    String getUrl();

    void save(ISucceedCallback callback, IProgressCallback progressCallback);
}
