/*
 * Stand-in for a type of the OPPO/Heytap MCS push SDK that PushUtils imports (no registry serves it).
 * Only the members PushUtils calls.
 */
package app.mcs.sdk;

import android.content.Context;
import android.content.Intent;

import app.mcs.base.push.callback.MessageCallback;

/** Hands one push intent to the callback, off the caller's thread (see TaskExecutor). */
public class IntentProcessTask implements Runnable {
    private final Context context;
    private final Intent intent;
    private final MessageCallback callback;

    public IntentProcessTask(Context context, Intent intent, MessageCallback callback) {
        this.context = context;
        this.intent = intent;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onMessage(context, intent);
        }
    }
}
