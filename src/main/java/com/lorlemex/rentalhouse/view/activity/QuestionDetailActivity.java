/*
 * Shows one record fetched by the id in Intent extra "id": its status, submit time, content,
 * photos and the list of processing results. onCreate wires the views and the spring view, then
 * calls loadDetail. loadDetail requests getSecurityManagement and, on success, fills every view
 * and rebuilds dealItems, which DealAdapter renders. The subscriber is tracked in detailCallback
 * and eventSubscriptions.
 */
package com.lorlemex.rentalhouse.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import image.load.ImageLoader;
import net.ellazo.ApiService;
import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import app.ui.feedback.DebouncedClickListener;
import app.ui.callback.QuestionDetailRefreshListener;
import app.ui.callback.QuestionImageClickListener;
import rx.Observable;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.resp.QuestionDetailDealItem;
import com.lorlemex.rentalhouse.bean.resp.QuestionDetailResp;
import com.lorlemex.rentalhouse.widget.CustomRoundAngleImageView;

import java.util.ArrayList;

public class QuestionDetailActivity extends BaseActivity {

    public View backButton;
    public SpringView springView;
    public LinearLayout picsLayout;
    public TextView contentText;
    public TextView timeText;
    public TextView statusText;

    public RecyclerView recyclerView;

    /**
     * Holds the last successful response. A later success replaces it, and a failure leaves it as
     * it was.
     */
    public QuestionDetailResp detail;
    /**
     * Holds only the processing entries whose result text is non-null and non-empty. DealAdapter
     * reads this list.
     */
    public ArrayList<QuestionDetailDealItem> dealItems = new ArrayList<>();

    public DealAdapter dealAdapter;

    public LoadingSubscriber detailCallback;

    public String questionId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questiondetail);

        //开始组装用户界面
        questionId = getIntent().getStringExtra("id");
        backButton = findViewById(R.id.common_title_back);
        findViewById(R.id.common_title_center_text);
        findViewById(R.id.right_img);
        findViewById(R.id.mask_view);
        statusText = findViewById(R.id.status_text);
        timeText = findViewById(R.id.time_text);

        TextView typeLabel = findViewById(R.id.deal_result);
        TextView picsLabel = findViewById(R.id.deal_time);
        contentText = findViewById(R.id.detail_content);

        picsLayout = findViewById(R.id.pics_layout);

        //下拉刷新与上拉加载控件初始化
        springView = findViewById(R.id.sv_contract_list_spring);
        springView.setHeader(new DefaultHeader(this));
        springView.setFooter(new DefaultFooter(this));
        //设置为跟随样式
        springView.setType(SpringView.Type.FOLLOW);
        //设置刷新回调
        springView.setListener(new QuestionDetailRefreshListener(this));
        //设置布局
        recyclerView = findViewById(R.id.rv_contract_list_recyclerview);
        // A one-column vertical staggered grid, so rows stack like a plain list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, 1));
        //设置默认动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //设置适配器
        dealAdapter = new DealAdapter();
        recyclerView.setAdapter(dealAdapter);
        backButton.setOnClickListener(clickListener);
        //开始加载
        loadDetail();
    }

    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == backButton) {
                QuestionDetailActivity.this.finish();
            }
        }
    };

    public final void loadDetail() {
        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getSecurityManagement(questionId);
        // Every outcome calls springView.onFinishFreshAndLoad(). A null response changes nothing else.
        LoadingSubscriber<QuestionDetailResp> callback = new LoadingSubscriber<QuestionDetailResp>(this, true) {
            @Override
            public void onCancelled() {
                springView.onFinishFreshAndLoad();
            }

            @Override
            public void onSuccess(QuestionDetailResp resp) {
                springView.onFinishFreshAndLoad();
                if (resp != null) {
                    detail = resp;
                    // Cleared before filtering so that a reload does not duplicate entries. For
                    // example, three entries with results "ok", "" and null keep only the first.
                    dealItems.clear();
                    for (QuestionDetailDealItem dealItem : detail.getProcessResult()) {
                        if (dealItem.getProcessingResult() != null
                                && !dealItem.getProcessingResult().equals("")) {
                            dealItems.add(dealItem);
                        }
                    }
                    if (detail != null) {
                        //处理状态
                        if (detail.getProcessingStatus() == 0) {
                            statusText.setText("未处理");
                            statusText.setBackgroundResource(R.drawable.shape_rounded_value_status_do);
                        } else if (detail.getProcessingStatus() == 1) {
                            statusText.setText("已处理");
                            statusText.setBackgroundResource(R.drawable.shape_rounded_value_status_done);
                        }
                        //提交时间
                        timeText.setText(new StringBuilder("提交时间：").append(detail.getCreateTime()).toString());
                        //处理信息
                        dealAdapter.notifyDataSetChanged();
                        //处理内容
                        contentText.setText(new StringBuilder("处理内容：").append(detail.getContent()).toString());
                        //处理照片
                        picsLayout.removeAllViews();
                        for (int i = 0; i < detail.getPics().size(); i++) {
                            CustomRoundAngleImageView view = new CustomRoundAngleImageView(QuestionDetailActivity.this);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // The margin of 10 is applied as raw pixels.
                            layoutParams.topMargin = 10;
                            view.setLayoutParams(layoutParams);
                            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            view.setWidthDHeight(2.0f);
                            picsLayout.addView(view);
                            ImageLoader.fromView(view)
                                    .display((String) detail.getPics().get(i), view, ImageLoader.defaultOptions, null);
                            // The listener receives this photo's position i and its view.
                            view.setOnClickListener(new QuestionImageClickListener(QuestionDetailActivity.this,i,view));
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, boolean requestNetWork) {
                springView.onFinishFreshAndLoad();
            }
        };
        ServiceFactory.execute(call, callback);
        detailCallback = callback;
        eventSubscriptions.add(callback);
    }

    /**
     * One row per entry in dealItems, showing its result and time after fixed labels.
     */
    public class DealAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the row root's layout attributes are not resolved
            // against the RecyclerView.
            View view = View.inflate(parent.getContext(), R.layout.item_questiondetail, null);
            DealViewHolder holder = new DealViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            DealViewHolder viewHolder = (DealViewHolder) holder;
            QuestionDetailDealItem item = dealItems.get(i);
            viewHolder.resultText.setText(new StringBuilder("处理结果：").append(item.getProcessingResult()).toString());
            viewHolder.dealTimeText.setText(new StringBuilder("处理时间：").append(item.getProcessingTime()).toString());
        }

        @Override
        public int getItemCount() {
            return dealItems.size();
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they change whenever rows move.
            return position;
        }

        public class DealViewHolder extends RecyclerView.ViewHolder {
            public TextView resultText;
            public TextView dealTimeText;

            public DealViewHolder(View itemView) {
                super(itemView);
                resultText = itemView.findViewById(R.id.deal_result);
                dealTimeText = itemView.findViewById(R.id.deal_time);
            }
        }
    }

}
