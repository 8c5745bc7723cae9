/*
 * Receives the result of downloading the agreement file. On success it switches to the UI thread,
 * saves the local path in the fragment's orderId and displays the file. Start, progress and
 * failure are ignored.
 */
package app.install;

import java.io.File;

import net.zendezo.DownloadCallback;

public class AgreementFileListener implements DownloadCallback {
    private final AgreementDownloadCallback presenter;

    public AgreementFileListener(AgreementDownloadCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onSuccess(String path) {
        // Views may only be changed on the UI thread, so the update is posted there instead of
        // running in this callback's thread.
        if (presenter.view.getActivity() == null) {
            return;
        }
        presenter.view.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                presenter.view.orderId = path;
                presenter.view.fileView.displayFile(new File(path));
            }
        });
    }

    @Override
    public void onFail(String error) {

    }
}
