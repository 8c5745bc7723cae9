/*
 * Stand-in for a type of the Meizu push SDK core that PushUtils imports (no registry serves it).
 * Only the members PushUtils calls.
 */
package app.mzpush.sdk.core.net.io;

import java.io.IOException;
import java.io.InputStream;

/** A readable stream of bytes (a response body). */
public class Source {
    private final InputStream inputStream;

    public Source(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public InputStream inputStream() {
        return inputStream;
    }

    public void close() throws IOException {
        inputStream.close();
    }
}
