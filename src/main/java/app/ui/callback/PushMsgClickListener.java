/*
 * Debounced click handler for one notice list row. An unread message (isReaded 0) triggers a
 * mark-read request, and MsgReadCallback gets both the result and this same message. An already
 * read message only shows a toast.
 */
package app.ui.callback;

import android.view.View;
import android.widget.Toast;

import app.net.client.ServiceFactory;
import app.ui.feedback.DebouncedClickListener;
import com.lorlemex.rentalhouse.bean.req.PushMsgReadReq;
import com.lorlemex.rentalhouse.bean.resp.PushMsgItemResp;
import com.lorlemex.rentalhouse.view.activity.NoticeMsgListActivity;
import net.ellazo.ApiService;

public class PushMsgClickListener extends DebouncedClickListener {
    public final NoticeMsgListActivity.NoticeAdapter.NoticeViewHolder holder;
    public final PushMsgItemResp resp;

    public PushMsgClickListener(NoticeMsgListActivity.NoticeAdapter.NoticeViewHolder holder, PushMsgItemResp resp) {
        this.holder = holder;
        this.resp = resp;
    }

    @Override
    public void onSingleClick(View v) {
        if (resp.getIsReaded() == 0) {
            //已读
            NoticeMsgListActivity activity = holder.adapter.activity;
            rx.Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).markMessagesRead(new PushMsgReadReq(resp.getId()));
            // The activity is passed both as owner and as context, with the loading indicator on.
            PushMsgReadCallback subscriber = new PushMsgReadCallback(activity, activity, true, resp);
            ServiceFactory.execute(call, subscriber);
            // The subscriber is stored as the activity's current read subscriber and also added to
            // its subscription list.
            activity.readSubscriber = subscriber;
            activity.eventSubscriptions.add(subscriber);
        } else {
            Toast.makeText(holder.adapter.activity, "你已处理此消息", Toast.LENGTH_SHORT).show();
        }
    }
}
