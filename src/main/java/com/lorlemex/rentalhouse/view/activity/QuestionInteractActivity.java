/*
 * Shows one question and the answers recorded for it. onCreate reads the question id from the
 * launching intent, sets up the refresh view and the answer list, then calls loadDetail.
 * loadDetail requests the detail for that id and, on success, stores it in the shared detail
 * field, fills the question text, time and a column of images, and tells ProcessAdapter to
 * rebuild. ProcessAdapter reads detail directly, so it shows no rows until the first successful
 * response and always reflects the latest one. Pull-to-refresh goes through
 * QuestionRefreshListener, which is handed this activity.
 */
package com.lorlemex.rentalhouse.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import image.load.ImageLoader;
import net.ellazo.ApiService;
import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import app.ui.feedback.DebouncedClickListener;
import app.ui.callback.InteractImageClickListener;
import app.ui.callback.QuestionRefreshListener;
import app.util.ViewUtils;

import com.liaoinstan.springview.container.DefaultHeader;

import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.resp.QuestionDetailDealItem;
import com.lorlemex.rentalhouse.bean.resp.QuestionDetailResp;
import com.lorlemex.rentalhouse.widget.CustomRoundAngleImageView;

import rx.Observable;

import java.text.SimpleDateFormat;

public class QuestionInteractActivity extends BaseActivity {

    /**
     * Taken from the "id" extra and passed to the request unchanged; it is null if the launcher
     * did not supply that extra.
     */
    public String questionId;

    public View backButton;
    public TextView questionLabel;
    public TextView contentText;
    public TextView timeText;
    public LinearLayout picContainer;

    public SpringView refreshView;
    public RecyclerView recyclerView;
    public ProcessAdapter adapter;
    /**
     * Last successful response, null until one arrives. The header views and ProcessAdapter both
     * read it, and each later success replaces it.
     */
    public QuestionDetailResp detail;
    /**
     * Only the most recent subscriber is kept; every loadDetail call overwrites it.
     */
    public LoadingSubscriber detailCallback;

    @Override
    public void onCreate(final Bundle bundle) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(bundle);
        setContentView(R.layout.activity_question_interact);

        Intent intent = getIntent();
        this.questionId = intent.getStringExtra("id");

        backButton = findViewById(R.id.back);
        View rightButton = findViewById(R.id.right);
        View rightIcon = findViewById(R.id.right_icon);
        View right2Button = findViewById(R.id.right_2);
        ImageView icon = findViewById(R.id.icon);
        questionLabel = findViewById(R.id.question);
        contentText = findViewById(R.id.question_content);
        timeText = findViewById(R.id.question_time);
        picContainer = findViewById(R.id.pic_container);

        refreshView = findViewById(R.id.refresh);
        refreshView.setHeader(new DefaultHeader(this));
        refreshView.setType(SpringView.Type.FOLLOW);
        QuestionRefreshListener refreshListener = new QuestionRefreshListener(this);
        refreshView.setListener(refreshListener);
        recyclerView = findViewById(R.id.recycler_view);
        ViewUtils.setupLayoutManager(1, 1, recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is attached before the first load, and it reports zero rows while detail is
        // still null.
        adapter = new ProcessAdapter();
        recyclerView.setAdapter(adapter);

        // clickListener is a field initializer, so it already exists when onCreate runs; only the
        // back button is registered with it.
        backButton.setOnClickListener(clickListener);
        // The first load happens here. Later loads come through the refresh listener registered
        // above.
        loadDetail();
    }

    public static final int DEFAULT_VALUE = 0;

    public final void loadDetail() {
        final Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class)
                .getSecurityManagement(questionId);
        // All three outcomes call refreshView.onFinishFreshAndLoad() first, so the refresh view gets the same call
        // whether the request succeeds, fails or is cancelled.
        LoadingSubscriber<QuestionDetailResp> subscriber = new LoadingSubscriber<QuestionDetailResp>(this, true) {
            @Override
            public void onCancelled() {
                refreshView.onFinishFreshAndLoad();
            }

            @Override
            public void onFailure(int i, String s, boolean b) {
                refreshView.onFinishFreshAndLoad();
            }

            @Override
            public void onSuccess(QuestionDetailResp o_detail) {
                QuestionDetailResp resp = o_detail;
                refreshView.onFinishFreshAndLoad();
                // A null body leaves the previous detail and the views exactly as they were.
                if (resp == null) {
                    return;
                }
                detail = resp;
                questionLabel.setText("问");
                timeText.setText(ViewUtils.newBuilder("").append(detail.getCreateTime()).toString());
                // The adapter re-reads detail.getProcessResult() for its row count, so it must be
                // notified after detail is replaced.
                adapter.notifyDataSetChanged();//刷新数据
                contentText.setText(ViewUtils.newBuilder("").append(detail.getContent()).toString());
                // Image views from an earlier load are dropped first; without this, every refresh
                // would add another copy of each picture.
                picContainer.removeAllViews();
                // Each entry of getPics() becomes one full-width image view. An empty list leaves
                // the container empty.
                for (int i = 0; i < detail.getPics().size(); i++) {
                    CustomRoundAngleImageView itemImageView = new CustomRoundAngleImageView(QuestionInteractActivity.this);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Margins in LayoutParams are raw pixels, so this gap is 10 px whatever the
                    // screen density.
                    layoutParams.topMargin = 10;
                    itemImageView.setLayoutParams(layoutParams);
                    itemImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    itemImageView.setWidthDHeight(2);
                    picContainer.addView(itemImageView);
                    ImageLoader.fromView(itemImageView).display(detail.getPics().get(i), itemImageView, ImageLoader.defaultOptions, null);
                    // The listener is given index i, the tapped image's position in getPics(),
                    // along with the view itself.
                    itemImageView.setOnClickListener(new InteractImageClickListener(QuestionInteractActivity.this, i, itemImageView));
                }
            }
        };
        // The subscriber is stored and added to eventSubscriptions, which comes from BaseActivity,
        // after the request is started.
        ServiceFactory.execute(call, subscriber);
        detailCallback = subscriber;
        eventSubscriptions.add(subscriber);
    }

    /**
     * Only the back button is matched. Any other view passed in is ignored.
     */
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == backButton) {
                finish();
            }
        }
    };

    /**
     * One row per entry of detail.getProcessResult(). The adapter is raw-typed, so
     * onBindViewHolder casts to ProcessViewHolder, the only holder type it creates.
     */
    public class ProcessAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemCount() {
            if (detail == null) {
                return 0;
            }
            // Once detail is set, getProcessResult() is expected to return a list.
            return detail.getProcessResult().size();
        }

        @Override
        public int getItemViewType(final int position) {
            return super.getItemViewType(position);
        }

        @Override
        public long getItemId(final int position) {
            // Row ids are just positions, so they do not follow an item if the list changes.
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // With a null parent, the layout params on the row's root element are not applied, and
            // the row gets default params from the RecyclerView.
            @SuppressLint("InflateParams") View itemView = View.inflate(parent.getContext(), R.layout.item_question_process, null);
            ProcessViewHolder holder = new ProcessViewHolder(itemView);
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            ProcessViewHolder holder = (ProcessViewHolder) viewHolder;
            QuestionDetailDealItem item = detail.getProcessResult().get(position);
            // Only the first row shows the icon. The others use INVISIBLE rather than GONE, so
            // their text keeps the same indent. Both branches set visibility because holders are
            // recycled between positions.
            if (position == 0) {
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.mipmap.contacts_read);
            } else {
                holder.icon.setVisibility(View.INVISIBLE);
            }
            holder.answerLabel.setText("答");
            holder.answerLabel.setBackgroundColor(ContextCompat.getColor(QuestionInteractActivity.this, R.color.orange));
            holder.contentText.setText(ViewUtils.newBuilder("").append(item.getProcessingResult()).toString());
            try {
                // The processing time is converted to a Long and formatted as epoch milliseconds.
                // If either step throws, for example on text that is not a number, the raw value
                // is shown instead.
                String timeString = holder.dateFormat.format(Long.valueOf(item.getProcessingTime()));
                holder.timeText.setText(timeString);
            } catch (Exception e) {
                holder.timeText.setText(item.getProcessingTime());
            }
        }

        public class ProcessViewHolder extends RecyclerView.ViewHolder {
            public SimpleDateFormat dateFormat;
            public ImageView icon;
            public TextView answerLabel;
            public TextView contentText;
            public TextView timeText;

            public ProcessViewHolder(final View itemView) {
                super(itemView);
                // Each holder builds its own formatter, which uses the device's default locale and
                // time zone.
                dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                icon = (ImageView) itemView.findViewById(R.id.icon);
                answerLabel = (TextView) itemView.findViewById(R.id.question);
                contentText = (TextView) itemView.findViewById(R.id.question_content);
                timeText = (TextView) itemView.findViewById(R.id.question_time);
            }
        }
    }
}
