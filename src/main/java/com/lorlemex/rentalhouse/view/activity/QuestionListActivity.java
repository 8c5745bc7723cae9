/*
 * Lists the user's submissions in one category, chosen by an int type from 1 to 4 passed in the
 * intent, with paging and pull-to-refresh. onCreate rejects any other type, sets the title and
 * add-button text for the type, and loads the first page. onResume loads the first page again, so
 * returning from AddQuestionActivity shows fresh data. loadList works out the page number from the
 * size of resps, the shared list that ListAdapter reads: a first-page load replaces its contents
 * and later pages append to it. Type 4 uses a different row layout, holder and click listener from
 * the other types.
 */
package com.lorlemex.rentalhouse.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import net.ellazo.ApiService;
import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import app.ui.feedback.DebouncedClickListener;
import app.ui.callback.QuestionItemClickListener;
import app.ui.callback.QuestionInteractClickListener;
import app.ui.callback.QuestionListRefreshListener;
import app.push.util.PushUtils;
import app.util.ViewUtils;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;

import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.resp.QuestionListItemResp;
import com.lorlemex.rentalhouse.bean.resp.QuestionListResp;

import rx.Observable;

import java.util.ArrayList;

/***
 * 问题建议投诉反馈列表
 */
public class QuestionListActivity extends BaseActivity {

    /**
     * Only 1 to 4 are accepted. Any other value closes the screen during onCreate.
     */
    public int type;

    public View backButton;
    public TextView titleText;
    public TextView addButton;
    public View emptyView;

    public SpringView refreshView;
    public RecyclerView recyclerView;
    public ListAdapter adapter;
    /**
     * Rows gathered across pages. Only a successful first-page load clears it.
     */
    public ArrayList<QuestionListItemResp> resps = new ArrayList<>();
    public LoadingSubscriber listCallback;

    public static final int DEFAULT_TYPE = 0;

    public QuestionListActivity() {
        new ArrayList<>();
    }

    /**
     * Launches this screen with the category in the "type" extra, which onCreate reads back.
     */
    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, QuestionListActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(final Bundle bundle) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(bundle);
        setContentView(R.layout.activity_question_list);

        Intent intent = getIntent();
        // A missing extra gives DEFAULT_TYPE, 0, which fails the range check below.
        this.type = intent.getIntExtra("type", DEFAULT_TYPE);

        if (type < 1 || type > 4) {
            // finish() inside onCreate sends the activity straight to onDestroy without onStart or
            // onResume, so loadList never runs against unset views.
            finish();
            return;
        }
        backButton = findViewById(R.id.back);
        titleText = findViewById(R.id.title);
        View submitButton = findViewById(R.id.right);
        View submitButtonIcon = findViewById(R.id.right_icon);
        View helpButton = findViewById(R.id.right_2);
        emptyView = findViewById(R.id.empty_view);
        addButton = findViewById(R.id.add);

        refreshView = findViewById(R.id.refresh);
        refreshView.setHeader(new DefaultHeader(this));
        // Both a header and a footer are set here. The listener is given this activity.
        refreshView.setFooter(new DefaultFooter(this));
        refreshView.setType(SpringView.Type.FOLLOW);
        QuestionListRefreshListener refreshListener = new QuestionListRefreshListener(this);
        refreshView.setListener(refreshListener);
        recyclerView = findViewById(R.id.recycler_view);
        ViewUtils.setupLayoutManager(1, 1, recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new ListAdapter();
        recyclerView.setAdapter(adapter);

        if (type == 1) {
            titleText.setText("治安线索");
            addButton.setText("我要提供线索");
        } else if (type == 2) {
            titleText.setText("投诉建议");
            addButton.setText("我要投诉建议");
        } else if (type == 3) {
            titleText.setText("问题反馈");
            addButton.setText("我要反馈问题");
        }else if (type == 4) {
            titleText.setText("警民互动");
            addButton.setText("我要反馈问题");
        }

        backButton.setOnClickListener(clickListener);
        addButton.setOnClickListener(clickListener);
        loadList(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also runs right after onCreate, so a first start sends the first-page request
        // twice. Whichever success arrives last clears the list and refills it.
        loadList(true);
    }

    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == backButton) {
                finish();
            } else if (v == addButton) {
                int defaultType = AddQuestionActivity.DEFAULT_TYPE;
                Intent intent = new Intent(QuestionListActivity.this, AddQuestionActivity.class);
                // The add screen receives this screen's type in the same "type" extra.
                intent.putExtra("type", type);
                startActivity(intent);
            }
        }
    };

    public final void loadList(final boolean initLoad) {
        // For later pages, whether the loaded count is a whole multiple of the page size picks the
        // last argument to pageIndex. For example, 20 rows gives 20 % 10 == 0 and passes 1, while
        // 15 rows passes 2.
        int pageNum = 1;
        if (initLoad) {
            pageNum = 1;
        } else {
            if (resps.size() % 10 == 0) {
                pageNum = ViewUtils.pageIndex(resps, 10, 1);
            } else {
                pageNum = ViewUtils.pageIndex(resps, 10, 2);
            }
        }

        // The page size of 10 sent here must match the 10 used in the modulo above.
        final Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class)
                .getSecurityRecords(type, PushUtils.getUserId(this), pageNum, 10);
        LoadingSubscriber<QuestionListResp> subscriber = new LoadingSubscriber<QuestionListResp>(this, true) {
            @Override
            public void onCancelled() {
                refreshView.onFinishFreshAndLoad();
            }

            @Override
            public void onFailure(int i, String s, boolean b) {
                refreshView.onFinishFreshAndLoad();
            }

            @Override
            public void onSuccess(QuestionListResp o_list) {
                QuestionListResp resp = o_list;
                refreshView.onFinishFreshAndLoad();
                // The list is cleared only when a first-page response succeeds, not before the
                // request is sent, so a failed refresh keeps the old rows.
                if (initLoad) {
                    resps.clear();
                }
                // A null or empty page adds nothing, so an empty later page leaves the list
                // unchanged.
                if (resp != null && resp.getList().size() > 0) {
                    resps.addAll(resp.getList());
                }
                // The empty view depends on the total count, not on this page, so it stays hidden
                // after an empty later page when earlier rows exist.
                if (resps.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }
        };
        ServiceFactory.execute(call, subscriber);
        listCallback = subscriber;
        eventSubscriptions.add(subscriber);
    }

    public class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final QuestionListActivity activity = QuestionListActivity.this;

        @Override
        public int getItemCount() {
            return resps.size();
        }

        @Override
        public int getItemViewType(final int position) {
            return super.getItemViewType(position);
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // The holder class is chosen by the activity's type, not by position, so every row in
            // one list uses the same class. That is why the default view type is enough.
            if (type == 4) {
                @SuppressLint("InflateParams") View itemView = View.inflate(parent.getContext(), R.layout.item_question_list_reply, null);
                ReplyViewHolder holder = new ReplyViewHolder(itemView);
                return holder;
            } else {
                @SuppressLint("InflateParams") View itemView = View.inflate(parent.getContext(), R.layout.item_question_list, null);
                ItemViewHolder holder = new ItemViewHolder(itemView);
                return holder;
            }

        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            // The instanceof checks match whichever holder onCreateViewHolder built for this type.
            if (viewHolder instanceof ItemViewHolder) {
                ItemViewHolder holder = (ItemViewHolder) viewHolder;
                QuestionListItemResp itemResp = resps.get(position);
                // A fresh listener is bound to this holder and item on each bind, so a recycled
                // row opens the item it now shows. Status values other than 0 and 1 match neither
                // branch below, and the row keeps the previous item's status text and background.
                holder.itemView.setOnClickListener(new QuestionItemClickListener(holder, itemResp));
                // 更新状态
                if (itemResp.getProcessingStatus() == 0) {
                    holder.statusText.setText("未处理");
                    holder.statusText.setBackgroundResource(R.drawable.question_status_bg_orange);
                } else if (itemResp.getProcessingStatus() == 1) {
                    holder.statusText.setText("已处理");
                    holder.statusText.setBackgroundResource(R.drawable.question_status_bg_green);
                }
                // String concatenation turns a null content or time into the text "null".
                holder.contentText.setText("" + itemResp.getContent());
                holder.timeText.setText("" + itemResp.getCreateTime());
            } else if (viewHolder instanceof ReplyViewHolder) {
                ReplyViewHolder holder = (ReplyViewHolder) viewHolder;
                QuestionListItemResp itemResp = resps.get(position);
                // Type 4 rows use the second listener class, again bound to the current holder and
                // item.
                holder.itemView.setOnClickListener(new QuestionInteractClickListener(holder, itemResp));
                // 更新状态
                if (itemResp.getProcessingStatus() == 0) {
                    holder.statusText.setText("未回复");
                    holder.statusText.setBackgroundResource(R.drawable.question_status_bg_deep_orange);
                } else if (itemResp.getProcessingStatus() == 1) {
                    holder.statusText.setText("已回复");
                    holder.statusText.setBackgroundResource(R.drawable.question_status_bg_deep_green);
                }
                // The icon is set as a background, not as the image content.
                holder.icon.setBackgroundResource(R.mipmap.contacts);
                holder.titleText.setText("问");
                holder.contentText.setText("" + itemResp.getContent());
                holder.timeText.setText("" + itemResp.getCreateTime());
            }

        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public final ListAdapter adapter = ListAdapter.this;
            /**
             * This field hides ViewHolder.itemView. Both refer to the same view passed to the
             * constructor.
             */
            public View itemView;
            public TextView statusText;
            public TextView contentText;
            public TextView timeText;

            public ItemViewHolder(final View itemView) {
                super(itemView);
                this.itemView = itemView;
                statusText = (TextView) itemView.findViewById(R.id.status);
                contentText = (TextView) itemView.findViewById(R.id.content);
                timeText = (TextView) itemView.findViewById(R.id.time);
            }
        }
        
        public class ReplyViewHolder extends RecyclerView.ViewHolder {
            public final ListAdapter adapter = ListAdapter.this;
            public View itemView;
            public ImageView icon;
            public TextView statusText;
            public TextView titleText;
            public TextView contentText;
            public TextView timeText;

            public ReplyViewHolder(final View itemView) {
                super(itemView);
                this.itemView = itemView;
                icon = (ImageView) itemView.findViewById(R.id.icon);
                // The reply layout uses its own view ids, which differ from those in
                // ItemViewHolder.
                statusText = (TextView) itemView.findViewById(R.id.reply_status);
                titleText = (TextView) itemView.findViewById(R.id.question);
                contentText = (TextView) itemView.findViewById(R.id.question_content);
                timeText = (TextView) itemView.findViewById(R.id.question_time);
            }
        }
    }
}
