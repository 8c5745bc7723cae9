/*
 * Outcome of a WeChat share, reported by WXShare when WeChat answers.
 */
package app.share;

public interface ShareListener {
    void onSuccess();

    void onCancel();

    void onFail(String message);
}
