/*
 * Downloads one URL into a local file through DownloadService (a streamed Retrofit GET). The
 * request and the copy run on a worker thread; onStart, onProgress (whole percent, only when the
 * server sends a length, each value once), onSuccess(path) and onFail(message) are delivered on
 * the main thread. An existing file at the target path is replaced; a failed copy leaves no
 * partial file behind.
 */
package net.zendezo;

import android.os.Handler;
import android.os.Looper;

import app.net.client.ServiceFactory;
import app.net.client.TokenInterceptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;

public class FileDownloader {

    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void download(final String url, final String path, final DownloadCallback callback) {
        final HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            post(() -> callback.onFail("下载地址无效"));
            return;
        }
        post(callback::onStart);
        new Thread(() -> {
            File target = new File(path);
            try {
                OkHttpClient client = new OkHttpClient.Builder()
                        .addInterceptor(new TokenInterceptor(ServiceFactory.InstanceHolder.INSTANCE))
                        .connectTimeout(40, TimeUnit.SECONDS)
                        .readTimeout(40, TimeUnit.SECONDS)
                        .build();
                DownloadService service = new Retrofit.Builder()
                        .baseUrl(httpUrl.resolve("/"))
                        .client(client)
                        .build()
                        .create(DownloadService.class);
                Response<ResponseBody> response = service.download(url).execute();
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    final String msg = "下载失败：" + response.code();
                    post(() -> callback.onFail(msg));
                    return;
                }
                File dir = target.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                long total = body.contentLength();
                long done = 0;
                int lastPercent = -1;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (total > 0) {
                            final int percent = (int) (done * 100 / total);
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                post(() -> callback.onProgress(percent));
                            }
                        }
                    }
                    out.flush();
                }
                post(() -> callback.onSuccess(target.getAbsolutePath()));
            } catch (Exception e) {
                target.delete();
                final String msg = e.getMessage() == null ? e.toString() : e.getMessage();
                post(() -> callback.onFail(msg));
            }
        }, "file-download").start();
    }

    public static void post(Runnable task) {
        MAIN.post(task);
    }
}
