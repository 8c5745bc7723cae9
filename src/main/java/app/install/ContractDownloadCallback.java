/*
 * Handles the reply that gives the contract's download path and starts the download into the
 * activity's external cache directory. It passes a ContractFileListener that holds this object so
 * the listener can reach the activity.
 */
package app.install;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app.net.client.LoadingSubscriber;
import com.lorlemex.rentalhouse.view.activity.install.ContractPreviewActivity;
import net.zendezo.FileDownloader;

import java.io.File;

public class ContractDownloadCallback extends LoadingSubscriber<String> {
    public final ContractPreviewActivity activity;

    public ContractDownloadCallback(ContractPreviewActivity activity, Context context, boolean isTimerTest) {
        super(context, isTimerTest);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String object) {
        String path = object;
        // An empty or null path starts no download. A path ending in pdf is saved under a .pdf
        // name and any other path under a .docx name, so each file type always reuses one fixed
        // cache file name.
        if (!TextUtils.isEmpty(path)) {
            if (path.endsWith("pdf")) {
                String filePath = activity.getExternalCacheDir()
                        + File.separator
                        + "智能人脸门禁系统安装服务协议.pdf";
                FileDownloader.download(path, filePath, new ContractFileListener(this));
            } else {
                String filePath = activity.getExternalCacheDir()
                        + File.separator
                        + "智能人脸门禁系统安装服务协议.docx";
                FileDownloader.download(path, filePath, new ContractFileListener(this));
            }
        }
    }

    @Override
    public void onFailure(int code, String msg, boolean isServerMessage) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelled() {

    }
}
