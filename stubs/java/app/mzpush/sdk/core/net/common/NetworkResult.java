/*
 * Stand-in for a type of the Meizu push SDK core that PushUtils imports (no registry serves it).
 * Only the members PushUtils calls.
 */
package app.mzpush.sdk.core.net.common;

import app.mzpush.sdk.core.net.error.NetworkError;

/** Either a value or an error. */
public class NetworkResult<T> {
    public final T result;
    public final NetworkError error;

    public NetworkResult(T result) {
        this.result = result;
        this.error = null;
    }

    public NetworkResult(NetworkError error) {
        this.result = null;
        this.error = error;
    }
}
