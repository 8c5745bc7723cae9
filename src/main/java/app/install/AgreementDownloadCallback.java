/*
 * Fetches the agreement URL and starts downloading it. On a non-empty URL it picks a target file
 * in the app's external cache directory and passes the result to AgreementFileListener, which
 * updates the fragment.
 */
package app.install;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app.net.client.LoadingSubscriber;
import app.util.ViewUtils;
import net.zendezo.FileDownloader;
import java.io.File;

public class AgreementDownloadCallback extends LoadingSubscriber<String> {
    /**
     * This field is package-private so that AgreementFileListener can reach the fragment after the
     * download.
     */
    final ContractShareFragment view;

    public AgreementDownloadCallback(ContractShareFragment view, Context context, boolean isShowLoading) {
        super(context, isShowLoading);
        this.view = view;
    }

    @Override
    public void onSuccess(String result) {
        String url = result;
        // The extension comes from the URL's ending: a URL ending in pdf is saved as a .pdf file,
        // and anything else as .docx, under the same name.
        if (!TextUtils.isEmpty(url)) {
            FileDownloader.download(url, url.endsWith("pdf") ? ViewUtils.concat(view.getContext().getExternalCacheDir(),
                    File.separator, "智能人脸门禁系统安装服务协议.pdf") : ViewUtils.concat(view.getContext().getExternalCacheDir(), File.separator, "智能人脸门禁系统安装服务协议.docx"),
                    new AgreementFileListener(this));
        }
    }

    @Override
    public void onFailure(int errCode, String errMsg, boolean isNetWorkError) {
        Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelled() {

    }
}
