/*
 * Receives progress as a percent while ISFile.save stores a file.
 */
package indi.shinado.piping.saas;

public interface IProgressCallback {
    void onProgress(int percent);
}
