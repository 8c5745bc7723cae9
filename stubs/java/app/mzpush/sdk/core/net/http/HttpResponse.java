/*
 * Stand-in for a type of the Meizu push SDK core that PushUtils imports (no registry serves it).
 * Only the members PushUtils calls.
 */
package app.mzpush.sdk.core.net.http;

/** HTTP status code and body of a finished request. */
public class HttpResponse {
    public final int code;
    public final ResponseBody body;

    public HttpResponse(int code, ResponseBody body) {
        this.code = code;
        this.body = body;
    }
}
