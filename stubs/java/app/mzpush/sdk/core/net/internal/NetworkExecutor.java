/*
 * Stand-in for a type of the Meizu push SDK core that PushUtils imports (no registry serves it).
 * Only the members PushUtils calls.
 */
package app.mzpush.sdk.core.net.internal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.mzpush.sdk.core.net.common.NetworkRequest;
import app.mzpush.sdk.core.net.error.NetworkError;
import app.mzpush.sdk.core.net.http.HttpResponse;
import app.mzpush.sdk.core.net.http.RealResponseBody;
import app.mzpush.sdk.core.net.io.Source;

/** Runs a NetworkRequest over HttpURLConnection; a connection failure is thrown as NetworkError. */
public class NetworkExecutor {

    public static HttpResponse performSimpleRequest(NetworkRequest request) throws NetworkError {
        return execute(request, null);
    }

    public static HttpResponse performUploadRequest(NetworkRequest request) throws NetworkError {
        return execute(request, request.body == null ? new byte[0] : request.body);
    }

    /** Writes a successful body to request.dirPath/request.fileName. */
    public static HttpResponse performDownloadRequest(NetworkRequest request) throws NetworkError {
        HttpResponse response = execute(request, null);
        if (response.code >= 400) {
            return response;
        }
        File dir = new File(request.dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try (InputStream in = ((RealResponseBody) response.body).source.inputStream();
             OutputStream out = new FileOutputStream(new File(dir, request.fileName))) {
            byte[] buffer = new byte[2048];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            throw new NetworkError(e);
        }
        return new HttpResponse(response.code, null);
    }

    private static HttpResponse execute(NetworkRequest request, byte[] upload) throws NetworkError {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setRequestMethod(upload != null && "GET".equals(request.method) ? "POST" : request.method);
            if (upload != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(upload);
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new HttpResponse(code, in == null ? null : new RealResponseBody(new Source(in)));
        } catch (IOException e) {
            throw new NetworkError(e);
        }
    }
}
