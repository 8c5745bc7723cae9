/*
 * Stand-in for a type of the Meizu push SDK core that PushUtils imports (no registry serves it).
 * Only the members PushUtils calls.
 */
package app.mzpush.sdk.core.tracker.engine;

import java.util.concurrent.atomic.AtomicBoolean;

/** The push statistics tracker: enabled flag and the dispatcher that sends queued events. */
public class TrackerEngine {
    public final AtomicBoolean enabled;
    public final Dispatcher dispatcher = new Dispatcher();

    public TrackerEngine(boolean enabled) {
        this.enabled = new AtomicBoolean(enabled);
    }

    public static class Dispatcher {
        /** Sends the queued statistics events; none are queued on this device. */
        public void dispatch() {
        }
    }
}
