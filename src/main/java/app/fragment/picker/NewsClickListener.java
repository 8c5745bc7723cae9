/*
 * Opens a tapped news item in the in-app browser and, for items that carry points, reports the
 * read to the server. Content that begins with a paragraph-wrapped http link is treated as a URL.
 * Other content is handed to the browser as content. The point upload is independent of the open
 * step and runs only for a logged-in user with a live context.
 */
package app.fragment.picker;

import android.text.TextUtils;
import android.view.View;

import app.net.client.ServiceFactory;
import app.push.util.PushUtils;
import app.ui.feedback.DebouncedClickListener;
import com.lorlemex.rentalhouse.bean.req.UploadPointRecordReq;
import com.lorlemex.rentalhouse.bean.resp.NewsListItemResp;
import com.lorlemex.rentalhouse.view.activity.BrowserActivity;
import net.ellazo.ApiService;

public class NewsClickListener extends DebouncedClickListener {

	public final HomeFragment.NewsListAdapter.NewsViewHolder holder;
	public final NewsListItemResp news;

	public NewsClickListener(HomeFragment.NewsListAdapter.NewsViewHolder holder, NewsListItemResp news) {
		this.holder = holder;
		this.news = news;
	}

	@Override
	public void onSingleClick(View v) {
		// Empty or null content opens nothing, but the point check below still runs.
		if (!TextUtils.isEmpty(news.getContent())) {
			if (news.getContent().startsWith("<p>http")) {
				// Every <p> and </p> is removed, not just the outer pair, so "<p>" + link + "</p>"
				// yields the bare link.
				String url = news.getContent().replace("<p>", "").replace("</p>", "");
				BrowserActivity.startWithUrl(holder.adapter.fragment.getActivity(), url, news.getTitle());
			} else {
				BrowserActivity.startWithContent(holder.adapter.fragment.getActivity(), news.getContent(), news.getTitle());
			}
		}
		// Only items with a positive point value are reported. The context check keeps the
		// bind-type lookup from running on a detached fragment.
		if(news.getPoint()>0 && holder.adapter.fragment.getContext() != null){
			HomeFragment fragment = holder.adapter.fragment;
			String id = news.getId();
			int bindType = PushUtils.getBindType(holder.adapter.fragment.getContext());
			if (fragment.getContext() != null && PushUtils.isLoggedIn(fragment.getContext())) {
				// The bind type is read from stored preferences before the login check and is sent
				// with the item id.
				UploadPointRecordReq req = new UploadPointRecordReq(id, "1", bindType);
				PointRecordSubscriber subscriber = new PointRecordSubscriber(fragment, fragment.getContext(), true);
				ServiceFactory.execute(ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).uploadPointRecord(req), subscriber);
				fragment.subscriptions.add(subscriber);
			}
		}
	}

}
