/*
 * Shows the user's push messages in a single-column list, ten per request from getUserMessages.
 * onCreate sets up the SpringView header, footer and NoticeMsgRefreshListener, attaches
 * NoticeAdapter, then calls loadMsgs(true) for the first page. loadMsgs either replaces or extends
 * msgList in its success callback, then updates the empty view and the adapter. NoticeAdapter
 * reads msgList directly, so msgList is the one shared state between loading and display.
 */
package com.lorlemex.rentalhouse.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import app.push.util.PushUtils;
import app.ui.feedback.DebouncedClickListener;
import net.ellazo.ApiService;
import app.ui.callback.NoticeMsgRefreshListener;
import app.ui.callback.PushMsgClickListener;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.resp.PersonUnAuditApplyListItemResp;
import com.lorlemex.rentalhouse.bean.resp.PushMsgItemResp;
import com.lorlemex.rentalhouse.bean.resp.PushMsgListResp;
import com.lorlemex.rentalhouse.bean.resp.PushMsgReadResp;

import rx.Observable;

import java.util.ArrayList;

/**
 * 消息通知列表
 */
public class NoticeMsgListActivity extends BaseActivity {

    /**
     * Simple class name, computed once when the class is loaded.
     */
    public static final String simpleName = NoticeMsgListActivity.class.getSimpleName();
    public LoadingSubscriber<PersonUnAuditApplyListItemResp> unauditCallback;

    public View backView, emptyView;
    public SpringView springView;
    public RecyclerView recyclerView;
    public NoticeAdapter adapter;
    /**
     * Backing list for NoticeAdapter. A refresh replaces it and a later page extends it, and its
     * size decides which page loadMsgs asks for next.
     */
    public ArrayList<PushMsgItemResp> msgList;

    /**
     * Holds the callback of the latest request. Each loadMsgs call replaces it with a new instance
     * bound to that call's isRefresh value.
     */
    public LoadingSubscriber<PushMsgListResp> msgListCallback;

    @Override
    public void onCreate(Bundle savedInstanceState){
        // The light-status-bar flag is set on the decor view before super.onCreate, so the window
        // starts out with dark status icons.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_msg_list);

        backView = findViewById(R.id.back);
        findViewById(R.id.more_ll);
        findViewById(R.id.more);
        findViewById(R.id.close);
        emptyView = findViewById(R.id.empty_view);

        springView = findViewById(R.id.spring_view);
        springView.setHeader(new DefaultHeader(this));
        springView.setFooter(new DefaultFooter(this));
        springView.setType(SpringView.Type.FOLLOW);
        // Pull gestures are handed to NoticeMsgRefreshListener, which receives the activity
        // itself.
        springView.setListener(new NoticeMsgRefreshListener(this));
        recyclerView = findViewById(R.id.recycler_view);

        // A staggered grid with a single vertical span lays the rows out as a plain vertical list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new NoticeAdapter();
        recyclerView.setAdapter(adapter);

        backView.setOnClickListener(clickListener);

        msgList = new ArrayList<>();
        // The first load counts as a refresh, so it always asks for page 1.
        loadMsgs(true);
    }


    /**
     * Requests one page of ten messages. A refresh always asks for page 1. Otherwise the page
     * number comes from how many messages are already held. The callback created here calls
     * springView.onFinishFreshAndLoad() in every outcome, whether success, failure or cancel.
     */
    public final void loadMsgs(final boolean isRefresh){

        //当前页数
        int pageNo;
        if(isRefresh){
            pageNo = 1;
        }else{
            // Example: 20 messages held gives 20 % 10 == 0, so the request is for page 20 / 10 + 1
            // = 3.
            if(msgList.size() % 10 == 0)
                pageNo = msgList.size() / 10 + 1;
            else
                pageNo = msgList.size() / 10 + 2;
        }

        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE
                .createService(ApiService.class)
                    .getUserMessages(pageNo, 10);

        msgListCallback = new LoadingSubscriber<PushMsgListResp>(this, true) {
            @Override
            public void onCancelled() {
                springView.onFinishFreshAndLoad();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, boolean isNetError) {
                springView.onFinishFreshAndLoad();
            }

            @Override
            public void onSuccess(PushMsgListResp result) {
                springView.onFinishFreshAndLoad();

                // A refresh replaces the rows even when the page is empty, so no stale rows stay.
                if(isRefresh) msgList.clear();
                if(result !=null && result.getList().size()>0){
                    msgList.addAll(result.getList());
                }

                // The empty view is shown only when no messages are held after the merge.
                emptyView.setVisibility(msgList.size() == 0 ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }
        };

        ServiceFactory.execute(call, msgListCallback);
        // The callback is added to the activity's eventSubscriptions with the other request
        // callbacks.
        eventSubscriptions.add(msgListCallback);
    }





    public LoadingSubscriber<PushMsgReadResp> readSubscriber;


    public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.NoticeViewHolder> {
        public NoticeMsgListActivity activity = NoticeMsgListActivity.this;

        public NoticeAdapter(){
            super();
        }

        @Override
        public int getItemViewType(int position){
            return super.getItemViewType(position);
        }

        @Override
        public long getItemId(int position){
            // The item id is the position itself, so ids move whenever rows are inserted or
            // removed.
            return position;
        }

        @Override
        public int getItemCount(){

            return msgList.size();
        }

        @Override
        public NoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
            // The row is inflated with a null parent, so the layout params on the XML root are not
            // resolved against the RecyclerView.
            View root = View.inflate(parent.getContext(), R.layout.list_item_notice_msg, null);
            return new NoticeViewHolder(root);
        }

        @Override
        public void onBindViewHolder(NoticeViewHolder holder, int position){
            NoticeViewHolder viewHolder = holder;
            PushMsgItemResp item = msgList.get(position);

            viewHolder.titleView.setText(item.getTitle());
            viewHolder.contentView.setText(item.getContent());
            viewHolder.timeView.setText(PushUtils.formatDateTime(item.getCreateTime().longValue()));
            // An isReaded value of 1 hides the unread dot. Any other value shows it.
            viewHolder.unreadDot.setVisibility(item.getIsReaded() == 1 ? View.GONE : View.VISIBLE);
            // The listener is rebuilt on every bind, so a recycled row always acts on the item it
            // currently shows.
            viewHolder.root.setOnClickListener(new PushMsgClickListener(viewHolder, item));
        }


        public class NoticeViewHolder extends RecyclerView.ViewHolder {

            public View root, unreadDot;
            public TextView titleView, contentView, timeView;
            public NoticeAdapter adapter = NoticeAdapter.this;

            public NoticeViewHolder(View itemView){
                super( itemView);

                this.root = itemView;
                this.titleView = itemView.findViewById(R.id.title);
                this.contentView = itemView.findViewById(R.id.content);
                this.timeView = itemView.findViewById(R.id.time);
                this.unreadDot = itemView.findViewById(R.id.unread_dot);
            }
        }
    }



    /**
     * Shared click handler. Only the back view is handled, and it closes the activity.
     */
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v){
            if (v == backView){
                finish();
            }
        }
    };

}
