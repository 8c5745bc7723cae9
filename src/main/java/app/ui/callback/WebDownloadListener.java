/*
 * Implements the TBS download and install callbacks as no-ops; the constructor accepts the main
 * activity but keeps no reference to it.
 */
package app.ui.callback;

import com.lorlemex.rentalhouse.view.activity.MainActivity;
import com.tencent.smtt.sdk.TbsListener;

public class WebDownloadListener implements TbsListener {

    public WebDownloadListener(MainActivity activity) {
    }

    @Override
    public void onDownloadFinish(int code) {

    }

    @Override
    public void onDownloadProgress(int progress) {

    }

    @Override
    public void onInstallFinish(int code) {

    }
}
