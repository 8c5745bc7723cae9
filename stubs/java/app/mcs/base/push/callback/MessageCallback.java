/*
 * Stand-in for a type of the OPPO/Heytap MCS push SDK that PushUtils imports (no registry serves it).
 * Only the members PushUtils calls.
 */
package app.mcs.base.push.callback;

import android.content.Context;
import android.content.Intent;

/** Receives the push intents handed to PushUtils.submitTask. */
public interface MessageCallback {
    void onMessage(Context context, Intent intent);
}
