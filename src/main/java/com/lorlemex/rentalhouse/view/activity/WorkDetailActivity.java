/*
 * Shows one repair work order passed in through the "workListItemResp" intent extra. The screen
 * has a status label with a matching background, the submission time, the problem text, and one
 * image view per repair photo. onCreate fills everything in one pass. After that, interaction
 * comes only from the back button, the SpringView refresh listener and a click listener on each
 * photo, and the last two receive this activity.
 */
package com.lorlemex.rentalhouse.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import image.load.ImageLoader;
import app.ui.feedback.DebouncedClickListener;
import app.util.ViewUtils;
import app.ui.callback.WorkDetailImageClickListener;
import app.ui.callback.WorkDetailRefreshListener;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;

import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.bean.resp.WorkListItemResp;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.widget.CustomRoundAngleImageView;

public class WorkDetailActivity extends BaseActivity {
    /**
     * One debounced handler for clickable views; only the back button is wired to it, and a click
     * simply closes the screen.
     */
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == backButton) {
                finish();
            }
        }
    };

    public View backButton;
    public TextView statusText, timeText, contentText;
    public LinearLayout photoContainer;

    public WorkListItemResp workItem;

    public SpringView springView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_detail);
        // A missing extra leaves workItem null. finish() does not leave onCreate, so the view
        // lookups below still run, and the null check further down keeps the item from being read.
        workItem = (WorkListItemResp) getIntent().getSerializableExtra("workListItemResp");
        if (workItem == null) {
            finish();
        }
        backButton = findViewById(R.id.back_button);
        findViewById(R.id.nav_center);
        findViewById(R.id.nav_right);
        findViewById(R.id.nav_left);
        statusText = findViewById(R.id.status_text);
        timeText = findViewById(R.id.time_text);
        TextView nameText = findViewById(R.id.work_name_text);
        TextView phoneText = findViewById(R.id.work_phone_text);
        contentText = findViewById(R.id.detail_content);
        photoContainer = findViewById(R.id.photo_container);

        springView = findViewById(R.id.spring_view);
        DefaultHeader header = new DefaultHeader(this);
        springView.setHeader(header);
        DefaultFooter footer = new DefaultFooter(this);
        springView.setFooter(footer);
        springView.setType(SpringView.Type.FOLLOW);
        springView.setListener(new WorkDetailRefreshListener(this));

        backButton.setOnClickListener(clickListener);
        if (workItem != null) {
            // Status 3 gets the processed label and 2 the in-progress label. Any other value, 0 or
            // 1 included, falls to the unprocessed label. Each text ends with a space and has its
            // own background.
            if (workItem.getStatus() == 3) {
                statusText.setText("已处理 ");
                statusText.setBackgroundResource(R.drawable.bg_work_done);
            } else if (workItem.getStatus() == 2) {
                statusText.setText("处理中 ");
                statusText.setBackgroundResource(R.drawable.bg_work_processing);
            } else {
                statusText.setText("未处理 ");
                statusText.setBackgroundResource(R.drawable.bg_work_pending);
            }
            timeText.setText(ViewUtils.newBuilder("提交时间：").append(workItem.getCreateTime()).toString());
            contentText.setText(ViewUtils.newBuilder("").append(workItem.getRepairProblem()).toString());
            // Clearing first means the container ends up with exactly one view per photo of this
            // item, whatever it held before.
            photoContainer.removeAllViews();
            // Each photo is full width with wrap-content height, a 10 px top margin and center
            // crop, and setWidthDHeight is given 2.0F. The view is added to the container before
            // the loader is asked to display the URL into it.
            for (int i = 0; i < workItem.getRepairPhotos().size(); i++) {
                CustomRoundAngleImageView photo = new CustomRoundAngleImageView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = 10;
                photo.setLayoutParams(layoutParams);
                photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                photo.setWidthDHeight(2.0F);
                photoContainer.addView(photo);
                ImageLoader.fromView(photo).display((String) workItem.getRepairPhotos().get(i), photo, ImageLoader.defaultOptions, null);
                // The listener gets the loop index i, so a click carries which entry of
                // getRepairPhotos it belongs to.
                photo.setOnClickListener(new WorkDetailImageClickListener(this, i, photo));
            }
        }
    }
}
