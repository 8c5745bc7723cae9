/*
 * Opens a news item in the in-app browser. For items that carry points, it also reports the read
 * to the server for a logged-in user. The item's content decides whether the browser loads a link
 * or renders the HTML directly.
 */
package app.ui.callback;

import android.text.TextUtils;
import android.view.View;

import app.push.util.PushUtils;
import app.net.client.ServiceFactory;
import rx.Observable;
import app.ui.feedback.DebouncedClickListener;

import com.lorlemex.rentalhouse.bean.req.UploadPointRecordReq;
import com.lorlemex.rentalhouse.bean.resp.NewsListItemResp;
import com.lorlemex.rentalhouse.view.activity.BrowserActivity;
import com.lorlemex.rentalhouse.view.activity.NewsListActivity;

import net.ellazo.ApiService;

public class NewsItemClickListener extends DebouncedClickListener {
    private final NewsListActivity.NewsAdapter.NewsViewHolder holder;
    private final NewsListItemResp item;

    public NewsItemClickListener(NewsListActivity.NewsAdapter.NewsViewHolder holder, NewsListItemResp info) {
        this.holder = holder;
        this.item = info;
    }

    @Override
    public void onSingleClick(View v) {
        if(!TextUtils.isEmpty(item.getContent())){
            // Content of the form "<p>http...</p>" is treated as a bare link: removing every "<p>"
            // and "</p>" tag leaves only the link text.
            if(item.getContent().startsWith("<p>http")) {
                String url = item.getContent().replace("<p>", "").replace("</p>", "");
                BrowserActivity.startWithUrl(holder.adapter.activity, url, item.getTitle());
            }else{
                BrowserActivity.startWithContent(holder.adapter.activity, item.getContent(), item.getTitle());
            }
        }
        // Points are reported even when the content was empty and nothing opened. A logged-out
        // user returns at the login check, so nothing is sent.
        if(item.getPoint() > 0){
            NewsListActivity activity = holder.adapter.activity;
            String id = item.getId();
            int type = PushUtils.getBindType(holder.adapter.activity);

            if(!PushUtils.isLoggedIn(activity)) return;
            UploadPointRecordReq reqParam = new UploadPointRecordReq(id, "1", type);
            Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).uploadPointRecord(reqParam);
            NewsCallback callback = new NewsCallback(activity, activity, true);
            ServiceFactory.execute(call, callback);
            // The callback is stored on the activity and added to its subscription list, so its
            // lifetime follows the activity.
            activity.detailCallback = callback;
            activity.eventSubscriptions.add(callback);
        }
    }
}
