/*
 * Once a face photo has been detected, hides the loading indicator and passes the page type and
 * the face image URL to the page's handlePhoto JavaScript function. Both values are escaped so
 * they stay inside their quoted arguments.
 */
package app.ui.callback;

import android.webkit.ValueCallback;

import com.lorlemex.rentalhouse.bean.resp.FaceDetectResp;
import com.lorlemex.rentalhouse.view.activity.BrowserActivity;

public class BrowserFaceUploadRunnable implements Runnable {
    private final BrowserActivity.FaceUploadCallback browserHolder;
    private final FaceDetectResp resp;

    public BrowserFaceUploadRunnable(final BrowserActivity.FaceUploadCallback browserHolder, final FaceDetectResp resp) {
        this.browserHolder = browserHolder;
        this.resp = resp;
    }

    @Override
    public void run() {
        browserHolder.dismissLoading();
        // String.valueOf turns a null page type or URL into "null" before escaping, so escapeJs
        // never receives null; the result callback ignores whatever the script returns.
        browserHolder.activity.webView.evaluateJavascript(new StringBuilder("javascript:handlePhoto('").append(escapeJs(String.valueOf(browserHolder.activity.pageType))).append("','").append(escapeJs(String.valueOf(resp.getFaceImgUrl()))).append("')").toString(), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(final String s) {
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
