/*
 * Stand-in for a type of the Meizu push SDK core that PushUtils imports (no registry serves it).
 * Only the members PushUtils calls.
 */
package app.mzpush.sdk.core.tracker;

import android.content.Context;

import app.mzpush.sdk.core.tracker.engine.TrackerEngine;

public class TrackerFactory {
    private static TrackerEngine engine;

    public static synchronized TrackerEngine getInstance(Context context, boolean enabled) {
        if (engine == null) {
            engine = new TrackerEngine(enabled);
        }
        return engine;
    }
}
