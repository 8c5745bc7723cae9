/*
 * Click listener for one banner advert. It opens the advert's link in BrowserActivity, titled with
 * the app name string, and does nothing when the link is null or empty.
 */
package app.banner;

import android.text.TextUtils;
import android.view.View;

import app.ui.feedback.DebouncedClickListener;
import com.lorlemex.rentalhouse.bean.resp.AdvertsListItemResp;
import com.lorlemex.rentalhouse.view.activity.BaseActivity;
import com.lorlemex.rentalhouse.view.activity.BrowserActivity;
import com.lorlemex.rentalhouse.R;

public class AdvertClickListener extends DebouncedClickListener {
    public final AdvertBannerAdapter adapter;
    public final AdvertsListItemResp advert;

    public AdvertClickListener(AdvertBannerAdapter adapter, AdvertsListItemResp advert) {
        this.adapter = adapter;
        this.advert = advert;
    }

    @Override
    public void onSingleClick(View v) {
        if (!TextUtils.isEmpty(advert.getAdvUrl())) {
            // adapter.context must be a BaseActivity, because the cast fails for any other
            // context.
            BrowserActivity.startWithUrl((BaseActivity) adapter.context, advert.getAdvUrl(), "" + adapter.context.getString(R.string.app_name));
        }
    }
}
