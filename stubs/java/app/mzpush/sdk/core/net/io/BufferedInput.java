/*
 * Stand-in for a type of the Meizu push SDK core that PushUtils imports (no registry serves it).
 * Only the members PushUtils calls.
 */
package app.mzpush.sdk.core.net.io;

import java.io.IOException;

public interface BufferedInput {
    String readString() throws IOException;
}
