/*
 * Stand-in for a type of the Meizu push SDK core that PushUtils imports (no registry serves it).
 * Only the members PushUtils calls.
 */
package app.mzpush.sdk.core.net.io;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class RealBufferedInput implements BufferedInput {
    public final Buffer buffer = new Buffer();
    public final Source source;

    public RealBufferedInput(Source source) {
        this.source = source;
    }

    @Override
    public String readString() throws IOException {
        buffer.writeAll(source);
        return new String(buffer.readByteArray(), StandardCharsets.UTF_8);
    }
}
