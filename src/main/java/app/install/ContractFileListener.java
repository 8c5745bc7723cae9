/*
 * Receives the result of downloading the contract file and shows it in the
 * ContractPreviewActivity's previewView. Only success acts: the display work is posted with
 * runOnUiThread so the view is changed on the UI thread, and shouldLoad is set false once the file
 * is shown. Start, progress and failure are ignored.
 */
package app.install;

import net.zendezo.DownloadCallback;

import java.io.File;

public class ContractFileListener implements DownloadCallback {

    private final ContractDownloadCallback contractCallback;

    public ContractFileListener(ContractDownloadCallback callback) {
        this.contractCallback = callback;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onSuccess(String path) {
        contractCallback.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null previewView skips the display and also leaves shouldLoad unchanged.
                if (contractCallback.activity.previewView != null) {
                    contractCallback.activity.previewView.displayFile(new File(path));
                    contractCallback.activity.previewView.stopDisplay();
                    contractCallback.activity.previewView.displayFile(new File(path));
                    contractCallback.activity.shouldLoad = false;
                }
            }
        });
    }

    @Override
    public void onFail(String desc) {
    }
}
