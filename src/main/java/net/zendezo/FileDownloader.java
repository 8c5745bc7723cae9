/*
 * Downloads one URL into a local file through DownloadService (a streamed GET on the app's
 * Retrofit client). The request and the copy run on a worker thread, and onStart, onProgress
 * (whole percent, when the server sends a length), onSuccess(path) and onFail(message) are called
 * on that thread. An existing file at the target path is replaced.
 */
package net.zendezo;

import app.net.client.ServiceFactory;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class FileDownloader {

    public static void download(final String url, final String path, final DownloadCallback callback) {
        new Thread(() -> {
            callback.onStart();
            try {
                Response<ResponseBody> response = ServiceFactory.InstanceHolder.INSTANCE
                        .createService(DownloadService.class).download(url).execute();
                if (!response.isSuccessful()) {
                    callback.onFail("下载失败：" + response.code());
                    return;
                }
                ResponseBody body = response.body();
                long total = body.contentLength();
                long done = 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(path)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (total > 0) {
                            callback.onProgress((int) (done * 100 / total));
                        }
                    }
                }
                callback.onSuccess(path);
            } catch (Exception e) {
                callback.onFail("" + e.getMessage());
            }
        }, "file-download").start();
    }
}
