/*
 * Stand-in for a type of the Meizu push SDK core that PushUtils imports (no registry serves it).
 * Only the members PushUtils calls.
 */
package app.mzpush.sdk.core.net.error;

import app.mzpush.sdk.core.net.http.HttpResponse;

/** A failed request: the response (if any), an error code, body and detail. */
public class NetworkError extends Exception {
    private HttpResponse response;
    private int errorCode;
    private String errorBody;
    private String errorDetail;

    public NetworkError() {
    }

    public NetworkError(HttpResponse response) {
        this.response = response;
    }

    public NetworkError(Throwable cause) {
        super(cause);
    }

    public HttpResponse getResponse() {
        return response;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorBody(String errorBody) {
        this.errorBody = errorBody;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }
}
