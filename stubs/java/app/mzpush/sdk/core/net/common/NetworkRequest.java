/*
 * Stand-in for a type of the Meizu push SDK core that PushUtils imports (no registry serves it).
 * Only the members PushUtils calls.
 */
package app.mzpush.sdk.core.net.common;

import java.nio.charset.StandardCharsets;

import app.mzpush.sdk.core.net.http.HttpResponse;
import app.mzpush.sdk.core.net.http.RealResponseBody;
import app.mzpush.sdk.core.net.io.IoSources;

/**
 * A request: requestType 0 simple, 1 download (into dirPath/fileName), 2 upload (body bytes).
 */
public class NetworkRequest {
    public int requestType;
    public ResponseType responseType = ResponseType.STRING;
    public String url;
    public String method = "GET";
    public byte[] body;
    public String contentType = "application/octet-stream";
    public String dirPath;
    public String fileName;

    /** Reads the body as text for STRING requests; other types hand back the response itself. */
    public NetworkResult parseResponse(HttpResponse response) throws java.io.IOException {
        if (responseType == ResponseType.STRING && response.body instanceof RealResponseBody) {
            return new NetworkResult<>(IoSources.buffer(((RealResponseBody) response.body).source).readString());
        }
        return new NetworkResult<>(response);
    }
}
