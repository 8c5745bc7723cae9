/*
 * Stand-in for a type of the Meizu push SDK core that PushUtils imports (no registry serves it).
 * Only the members PushUtils calls.
 */
package app.mzpush.sdk.core.net.http;

import app.mzpush.sdk.core.net.io.Source;

public class RealResponseBody extends ResponseBody {
    public final Source source;

    public RealResponseBody(Source source) {
        this.source = source;
    }
}
