/*
 * Makes the back control of BrowserActivity step back through the WebView's history. It closes the
 * activity only when there is no earlier page or no WebView at all.
 */
package app.ui.callback;

import android.view.View;
import android.webkit.WebView;

import com.lorlemex.rentalhouse.view.activity.BrowserActivity;

/**
 * 返回按钮监听器
 */
public class BackButtonListener implements View.OnClickListener {
    public final BrowserActivity activity;

    public BackButtonListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WebView webView = activity.webView;
        if (webView != null && webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
    }
}
