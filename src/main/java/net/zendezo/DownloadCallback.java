/*
 * Listener for a download's start, its progress, success with a file path, and failure with a
 * message.
 */
package net.zendezo;

public interface DownloadCallback {
    void onSuccess(String path);

    void onFail(String error);

    void onProgress(int progress);

    void onStart();
}
