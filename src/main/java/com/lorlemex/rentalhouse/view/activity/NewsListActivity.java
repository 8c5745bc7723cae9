/*
 * Lists bulletin-board entries for the module id and title passed through launch, with paging
 * through pull-to-refresh. onCreate reads the extras, shows the extra panels only for module "1",
 * wires the click listener, starts loadNews(true) and loadConfig, and registers the share helper,
 * which onDestroy unregisters. loadNews fills newsItems, which NewsAdapter renders, and
 * onUserUpdate reloads from the first page. The question and consult entries open
 * QuestionListActivity when logged in and the login screen otherwise.
 */
package com.lorlemex.rentalhouse.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import net.ellazo.ApiService;
import app.ui.feedback.DebouncedClickListener;
import app.push.util.PushUtils;
import app.ui.callback.NewsDialogListener;
import app.ui.callback.NewsItemClickListener;
import app.ui.callback.NewsRefreshListener;
import app.util.ViewUtils;
import image.load.ImageLoader;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.resp.NewsListItemResp;
import com.lorlemex.rentalhouse.bean.resp.NewsListResp;
import com.lorlemex.rentalhouse.view.dialog.CWarningDialog;
import com.lorlemex.rentalhouse.wxapi.WXShare;

import rx.Observable;

import java.util.ArrayList;

public class NewsListActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;

    public View backView;
    public View comingSoonView;

    public View questionView;
    public View consultView;
    public View primaryPanel;
    public View secondaryPanel;
    public TextView titleText;
    public SpringView refreshView;
    public RecyclerView recyclerView;
    public NewsAdapter newsAdapter;
    public ArrayList<NewsListItemResp> newsItems = new ArrayList<>();
    public WXShare shareHelper;
    public String title;
    public String moduleId;
    public LoadingSubscriber listCallback;
    public LoadingSubscriber detailCallback;

    /**
     * Dispatches on view identity; views looked up in onCreate but given no listener, such as
     * goods, help and share, never reach here.
     */
    public DebouncedClickListener clickListener=new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == backView) {
                finish();
            }else if (v==questionView) {
                // Logged-out users are sent to login instead; the mode passed is 1 here and 4 for
                // consult.
                if(PushUtils.isLoggedIn(NewsListActivity.this))
                    QuestionListActivity.start(NewsListActivity.this, 1);
                else
                    LoginActivity.launch(NewsListActivity.this);
            } else if(v==comingSoonView) {
                CWarningDialog dialog = new CWarningDialog(NewsListActivity.this);
                dialog.showTitle("提示");
                dialog.messageView.setText("该功能暂未开放");
                dialog.confirmButton.setText("知道了");
                dialog.listener = new NewsDialogListener(NewsListActivity.this);
                dialog.hideCancelButton();
                dialog.show();
            }else if(v==consultView) {
                if(PushUtils.isLoggedIn(NewsListActivity.this))
                    QuestionListActivity.start(NewsListActivity.this, 4);
                else
                    LoginActivity.launch(NewsListActivity.this);
            }
        }
    };

    /**
     * Both extras are read back in onCreate; newsId becomes moduleId, which both picks the panels
     * and filters the bulletin request.
     */
    public static void launch(Activity activity, String newsId, String title) {
        Intent intent = new Intent(activity, NewsListActivity.class);
        intent.putExtra("moduleId", newsId);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * Reloads from page 1, so a successful reply replaces the whole list.
     */
    @Override
    public void onUserUpdate() {
        loadNews(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        final Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);
        moduleId = getIntent().getStringExtra("moduleId");
        title = getIntent().getStringExtra("title");
        backView = findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.title);
        // Appending an empty string turns a null title into the text "null" instead of throwing.
        titleText.setText(title + "");
        primaryPanel = findViewById(R.id.view_primary);
        secondaryPanel = findViewById(R.id.panel_secondary);
        comingSoonView = findViewById(R.id.talk);
        consultView = findViewById(R.id.consult);
        questionView = findViewById(R.id.question);
        findViewById(R.id.goods);
        findViewById(R.id.help);
        findViewById(R.id.share);
        refreshView = (SpringView) findViewById(R.id.refresh_view);
        refreshView.setHeader(new DefaultHeader(this));
        refreshView.setFooter(new DefaultFooter(this));
        refreshView.setType(SpringView.Type.FOLLOW);
        refreshView.setListener(new NewsRefreshListener(this));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        ViewUtils.setupLayoutManager(1, 1, recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        newsAdapter = new NewsAdapter();
        recyclerView.setAdapter(newsAdapter);
        // Calling equals on the constant also handles a null moduleId, which hides both panels.
        if("1".equals(moduleId)) {
            primaryPanel.setVisibility(View.VISIBLE);
            secondaryPanel.setVisibility(View.VISIBLE);
        }else{
            primaryPanel.setVisibility(View.GONE);
            secondaryPanel.setVisibility(View.GONE);
        }
        backView.setOnClickListener(clickListener);
        comingSoonView.setOnClickListener(clickListener);
        questionView.setOnClickListener(clickListener);
        consultView.setOnClickListener(clickListener);
        loadNews(true);
        loadConfig();
        // Registered last and released in onDestroy; the null check there covers an onCreate that
        // stopped before this line.
        shareHelper = new WXShare(this);
        shareHelper.register();
    }

    public final void loadNews(final boolean refresh) {
        // Page size is fixed at 10. A refresh always asks for page 1; otherwise the third argument
        // to pageIndex is 1 when the list holds a multiple of 10 items and 2 otherwise,
        // so 20 items pass 1 and 25 pass 2.
        int pageIndex = refresh ? 1 : (newsItems.size() % 10 == 0 ? ViewUtils.pageIndex(newsItems, 10, 1) : ViewUtils.pageIndex(newsItems, 10, 2));
        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getBulletinBoard(pageIndex, 10, moduleId);
        LoadingSubscriber callback = new LoadingSubscriber<NewsListResp>(NewsListActivity.this, true) {
            @Override
            public void onCancelled() {
                refreshView.onFinishFreshAndLoad();
            }

            @Override
            public void onSuccess(NewsListResp resp) {
                refreshView.onFinishFreshAndLoad();
                // The list is cleared only on success, so a failed refresh keeps the old rows; an
                // empty reply to a refresh leaves the list empty.
                if (refresh) {
                    newsItems.clear();
                }
                if (resp != null && resp.getList().size() > 0) {
                    newsItems.addAll(resp.getList());
                }
                // The adapter is notified even when nothing was added, so a cleared list is
                // redrawn.
                newsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errCode, String message, boolean toastErr) {
                refreshView.onFinishFreshAndLoad();
            }

        };
        ServiceFactory.execute(call, callback);
        // The subscriber is kept in a field and added to eventSubscriptions, the same as in
        // loadConfig.
        listCallback = callback;
        eventSubscriptions.add(listCallback);
    }

    public final void loadConfig() {
        // Requests the police phone number; the success handler casts the reply to String.
        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getPolicePhoneNo();
        LoadingSubscriber callback = new LoadingSubscriber<String>(NewsListActivity.this, true) {
            @Override
            public void onSuccess(String phone) {
            }

            @Override
            public void onCancelled() {
            }

            @Override
            public void onFailure(int errCode, String message, boolean toastErr) {
            }

        };
        ServiceFactory.execute(call, callback);
        detailCallback = callback;
        eventSubscriptions.add(detailCallback);
    }

    @Override
    public void onDestroy() {
        // Base cleanup runs before the share helper is unregistered.
        super.onDestroy();
        if (shareHelper != null) {
            shareHelper.unregister();
        }
    }

    /**
     * Adapter over newsItems; each row shows a title and a cover image, and a click is handled by
     * NewsItemClickListener with that row's item.
     */
    public class NewsAdapter extends RecyclerView.Adapter {
        public NewsListActivity activity = NewsListActivity.this;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = View.inflate(parent.getContext(), R.layout.view_main_text_item, null);
            return new NewsViewHolder(itemView);
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are list positions, so they shift whenever newsItems changes.
            return position;
        }

        @Override
        public int getItemCount() {
            return newsItems.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            NewsViewHolder packageHolder = (NewsViewHolder) holder;
            NewsListItemResp item = getActivity().newsItems.get(position);
            packageHolder.itemView.setOnClickListener(new NewsItemClickListener(packageHolder,item));
            packageHolder.titleText.setText("" + item.getTitle());
            ImageLoader.fromView(packageHolder.coverImage)
                    .display(item.getCoverImageUrl(), packageHolder.coverImage, ImageLoader.defaultOptions, null);
            // The first row has no divider; both branches set visibility because holders are
            // recycled.
            if (position == 0) {
                packageHolder.divider.setVisibility(View.GONE);
            } else {
                packageHolder.divider.setVisibility(View.VISIBLE);
            }
        }

        private NewsListActivity getActivity() {
            return NewsListActivity.this;
        }

        public class NewsViewHolder extends RecyclerView.ViewHolder {
            public View itemView;
            public TextView titleText;
            public ImageView coverImage;
            public View divider;
            public NewsAdapter adapter = NewsAdapter.this;

            public NewsViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                titleText = (TextView) itemView.findViewById(R.id.text);
                coverImage = (ImageView) itemView.findViewById(R.id.image);
                divider = itemView.findViewById(R.id.view_divider);
            }
        }
    }
}
