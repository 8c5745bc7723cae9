/*
 * Tracks page loads for BrowserActivity through its pageLoadCount field and leaves URL handling to
 * the default WebViewClient behaviour.
 */
package app.ui.callback;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorlemex.rentalhouse.view.activity.BrowserActivity;

public class BrowserWebViewClient extends WebViewClient {
    private final BrowserActivity activity;

    public BrowserWebViewClient(BrowserActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, final WebResourceRequest request) {
        final String url = request.getUrl().toString();
        // Returning null from either shouldInterceptRequest overload lets the WebView fetch every
        // resource itself.
        return null;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return null;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        // Each finished page lowers the count by one, so after a start that set it to 1, a single
        // finish brings it back to 0.
        this.activity.pageLoadCount--;
    }


    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
        // A start raises the count to at least 1 but never adds to a higher value: a count of 3
        // stays 3, and a count of 0 or -1 becomes 1.
        this.activity.pageLoadCount = Math.max(this.activity.pageLoadCount, 1);
    }

}
