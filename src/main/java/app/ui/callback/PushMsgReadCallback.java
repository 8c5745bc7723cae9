/*
 * Runs after a notice message is marked read on the server, then routes the user by the message's
 * type. Type "2" opens an application detail built from the JSON parameters in the response. Types
 * "1" and "3" open the order user list. Type "7" fetches a user info update request, whose result
 * is handled by another callback. Every type then marks the item read locally and redraws the
 * list.
 */
package app.ui.callback;

import android.content.Context;
import android.content.Intent;

import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import rx.Observable;

import com.alibaba.fastjson.JSON;
import com.lorlemex.rentalhouse.bean.resp.PersonListItemResp;
import com.lorlemex.rentalhouse.bean.resp.PushMsgItemResp;
import com.lorlemex.rentalhouse.bean.resp.PushMsgReadItemResp;
import com.lorlemex.rentalhouse.bean.resp.PushMsgReadResp;
import com.lorlemex.rentalhouse.view.activity.DetailActivity;
import com.lorlemex.rentalhouse.view.activity.NoticeMsgListActivity;
import com.lorlemex.rentalhouse.view.activity.OrderUserListActivity;

import net.ellazo.ApiService;

public class PushMsgReadCallback extends LoadingSubscriber<PushMsgReadResp> {
    private final NoticeMsgListActivity activity;
    private final PushMsgItemResp item;

    public PushMsgReadCallback(NoticeMsgListActivity noticeMsgListActivity, Context context, boolean showDialog, PushMsgItemResp info) {
        super(context, showDialog);
        this.activity = noticeMsgListActivity;
        this.item = info;
    }

    @Override
    public void onSuccess(PushMsgReadResp resp) {
        if("2".equals(item.getType())) {
            try {
                // Only the application ID is taken from the params; the detail screen receives a
                // list item that carries just that ID.
                PushMsgReadItemResp r = JSON.parseObject(resp.getParams(), PushMsgReadItemResp.class);
                String estateApplyId = r.getEstateApplyId();
                Intent intent = new Intent(activity, DetailActivity.class);
                PersonListItemResp info = new PersonListItemResp();
                info.setId(estateApplyId);
                intent.putExtra("info", info);
                activity.startActivity(intent);
            }catch (Exception e) {
                // 消息参数解析失败时不跳转
            }
        }else if("1".equals(item.getType()) || "3".equals(item.getType())) {
            OrderUserListActivity.start(activity);
        }else if("7".equals(item.getType())) {
            String id = item.getId();
            // Any earlier request of this kind is unsubscribed first, so two results cannot both
            // act on the screen.
            if(activity.unauditCallback != null) activity.unauditCallback.unsubscribe();
            Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getUserInfoUpdateApply(id);
            NoticeAuditCallback callback = new NoticeAuditCallback(activity, activity, true);
            ServiceFactory.execute(call, callback);
            activity.unauditCallback = callback;
            activity.eventSubscriptions.add(callback);
        }
        // The read flag is set even when parsing failed or the type matched no branch.
        item.setIsReaded(1);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int errorCode, String message, boolean isNetWorkError) {

    }

    @Override
    public void onCancelled() {

    }
}
