/*
 * Stand-in for a type of the Meizu push SDK core that PushUtils imports (no registry serves it).
 * Only the members PushUtils calls.
 */
package app.mzpush.sdk.core.net.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Bytes read from a Source. */
public class Buffer {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    public long writeAll(Source source) throws IOException {
        InputStream in = source.inputStream();
        byte[] chunk = new byte[2048];
        long total = 0;
        int read;
        while ((read = in.read(chunk)) != -1) {
            bytes.write(chunk, 0, read);
            total += read;
        }
        return total;
    }

    public byte[] readByteArray() {
        byte[] data = bytes.toByteArray();
        bytes.reset();
        return data;
    }
}
