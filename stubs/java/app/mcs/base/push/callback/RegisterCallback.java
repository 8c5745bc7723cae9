/*
 * Stand-in for a type of the OPPO/Heytap MCS push SDK that PushUtils imports (no registry serves it).
 * Only the members PushUtils calls.
 */
package app.mcs.base.push.callback;

/** Result of PushUtils.registerPush: code 0 with the register id, or a negative code. */
public interface RegisterCallback {
    void onRegister(int code, String registerId);
}
