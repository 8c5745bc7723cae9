/*
 * Delivers an uploaded photo's URL to the web page: after the PhotoUploadCallback holder dismisses
 * its loading state, handlePhoto runs with the page type and that URL as quoted string arguments.
 */
package app.ui.callback;

import android.webkit.ValueCallback;

import com.lorlemex.rentalhouse.view.activity.BrowserActivity;

public class BrowserPhotoRunnable implements Runnable {
    private final BrowserActivity.PhotoUploadCallback browserHolder;
    private final String url;

    public BrowserPhotoRunnable(final BrowserActivity.PhotoUploadCallback browserHolder, final String url) {
        this.browserHolder = browserHolder;
        this.url = url;
    }

    @Override
    public void run() {
        browserHolder.dismissLoading();
        // Both values pass through String.valueOf and escapeJs, so a null URL arrives as the text
        // null and a quote inside it cannot end the argument early.
        browserHolder.activity.webView.evaluateJavascript(new StringBuilder("javascript:handlePhoto('").append(escapeJs(String.valueOf(browserHolder.activity.pageType))).append("','").append(escapeJs(String.valueOf(url))).append("')").toString(), new ValueCallback() {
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
