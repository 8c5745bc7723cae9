/*
 * Works like BrowserFaceUploadRunnable but for a FaceUploadCallbackB holder. It dismisses that
 * holder's loading state and calls handlePhoto in the page with the escaped page type and face
 * image URL as two single-quoted string arguments.
 */
package app.ui.callback;

import android.webkit.ValueCallback;

import com.lorlemex.rentalhouse.bean.resp.FaceDetectResp;
import com.lorlemex.rentalhouse.view.activity.BrowserActivity;

public class BrowserFaceUploadRunnableB implements Runnable {
    private final BrowserActivity.FaceUploadCallbackB browserHolder;
    private final FaceDetectResp resp;

    public BrowserFaceUploadRunnableB(final BrowserActivity.FaceUploadCallbackB browserHolder, final FaceDetectResp resp) {
        this.browserHolder = browserHolder;
        this.resp = resp;
    }

    @Override
    public void run() {
        browserHolder.dismissLoading();
        // For example, a page type of 2 and a URL a'b produce javascript:handlePhoto('2','a\'b');
        // the raw ValueCallback discards the script's return value.
        browserHolder.activity.webView.evaluateJavascript(new StringBuilder("javascript:handlePhoto('").append(escapeJs(String.valueOf(browserHolder.activity.pageType))).append("','").append(escapeJs(String.valueOf(resp.getFaceImgUrl()))).append("')").toString(), new ValueCallback() {
            @Override
            public void onReceiveValue(final Object s) {
            }
        });
    }

    private static String escapeJs(String value) {
        StringBuilder out = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"') {
                out.append('\\').append(c);
            } else if (c < 0x20 || c == '<' || c == '>' || c == 0x2028 || c == 0x2029) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
