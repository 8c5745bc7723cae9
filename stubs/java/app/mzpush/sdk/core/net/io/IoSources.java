/*
 * Stand-in for a type of the Meizu push SDK core that PushUtils imports (no registry serves it).
 * Only the members PushUtils calls.
 */
package app.mzpush.sdk.core.net.io;

public class IoSources {
    public static BufferedInput buffer(Source source) {
        return new RealBufferedInput(source);
    }
}
