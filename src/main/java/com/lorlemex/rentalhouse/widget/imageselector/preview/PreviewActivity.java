/*
 * A full-screen pager that lets the user page through a list of image paths and pick which ones to
 * select. The path list, current selection, selection cap and starting page all arrive as intent
 * extras, and the selection and current page are saved when the activity is recreated. Every
 * change of page or selection goes through updateIndicator, which refreshes the page counter, the
 * confirm button and the select icon. Leaving by system back, the back view or confirm returns the
 * current selection in the result intent, marked OK only on confirm.
 */
package com.lorlemex.rentalhouse.widget.imageselector.preview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.util.ViewUtils;
import app.ui.feedback.ToastUtil;
import imagepreview.PreviewFragment;
import lib.app.core.widget.album.pager.PageChangeListener;

import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.view.activity.BaseActivity;
import com.lorlemex.rentalhouse.view.imagepreview.ExtendedViewPager;

import java.util.ArrayList;

public class PreviewActivity extends BaseActivity implements View.OnClickListener, PreviewFragment.PreviewClickListener {

    /**
     * Page shown first when neither the intent nor saved state gives a starting position.
     */
    public static final int DEFAULT_POS = 0;

    public ExtendedViewPager viewPager;
    public View backButton;
    public TextView pageIndicator;
    public TextView confirmButton;
    public FrameLayout selectLayout;
    public ImageView selectIcon;

    /**
     * Shared with the inner adapter, which builds one page per entry, so a page index is also an
     * index into this list.
     */
    public ArrayList<String> pathList = new ArrayList<>();
    public ArrayList<String> selectList = new ArrayList<>();
    public int initPos;
    /**
     * Selection cap read from the "max_count" extra, 20 when absent; onClick treats zero or a
     * negative value as no cap.
     */
    public int maxCount3;

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so every exit, including finishWithResult, closes with the zoom
        // fade-out and no enter animation.
        overridePendingTransition(0, R.anim.fade_out_zoom);
    }

    @Override
    public void onBackPressed() {
        // System back cancels but still returns the current selection.
        finishWithResult(false);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finishWithResult(false);
        } else if (v == confirmButton) {
            finishWithResult(true);
        } else if (v == selectLayout) {
            String path = pathList.get(viewPager.getCurrentItem());
            int i = selectList.indexOf(path);

            if (i < 0) {
                // Adds only when there is no cap or the selection is below it; with maxCount3 at
                // 20 and 20 paths chosen, the toast shows and the method returns before the
                // indicator refresh.
                if (maxCount3 <= 0 || selectList.size() < maxCount3) {
                    selectList.add(path);
                } else {
                    ToastUtil.showToastWithIcon(this, "最多" + maxCount3 + "张", null,
                            0,
                            1);
                    return;
                }
            } else {
                // Tapping a path that is already selected deselects it.
                selectList.remove(path);
            }

            // Refreshes the display so the confirm count and the select icon match the new
            // selection.
            updateIndicator(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set on the decor view before super.onCreate, giving dark status-bar icons.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        Intent intent = getIntent();
        pathList = intent.getStringArrayListExtra("path_list");
        selectList = intent.getStringArrayListExtra("select_list");
        maxCount3 = intent.getIntExtra("max_count", 20);
        initPos = intent.getIntExtra("init_pos", DEFAULT_POS);

        // Missing lists are replaced with empty ones, so the adapter and updateIndicator never see
        // null.
        if (pathList == null) {
            pathList = new ArrayList<String>();
        }
        if (selectList == null) {
            selectList = new ArrayList<String>();
        }
        // Saved state overrides the intent extras, restoring the selection and the page the user
        // was on.
        if (savedInstanceState != null) {
            selectList = savedInstanceState.getStringArrayList("select_list");
            initPos = savedInstanceState.getInt("init_pos", DEFAULT_POS);
        }

        //初始化控件
        viewPager = (ExtendedViewPager) findViewById(R.id.pv_preview);
        findViewById(R.id.result);
        backButton = findViewById(R.id.top_bar);
        pageIndicator = (TextView) findViewById(R.id.tv_page_indicator);
        selectLayout = (FrameLayout) findViewById(R.id.is_preview_select_layout);
        selectIcon = (ImageView) findViewById(R.id.is_preview_select_icon);
        findViewById(R.id.ll_layout);
        confirmButton = (TextView) findViewById(R.id.btn_preview_confirm);

        //添加事件监听
        backButton.setOnClickListener(this);
        selectLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));

        //初始化ViewPager
        PreviewPagerAdapter adapter = new PreviewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Jumps to the start page without animation, then draws its indicator directly; initPos
        // must be a valid index into pathList.
        viewPager.setCurrentItem(initPos, false);
        updateIndicator(initPos);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("select_list", selectList);
        // Saves the current page, not the original start, under init_pos so a recreated activity
        // reopens on it.
        outState.putInt("init_pos", viewPager.getCurrentItem());
    }

    /**
     * Both result codes carry the selection list; resultOK only chooses RESULT_OK over
     * RESULT_CANCELED.
     */
    public final void finishWithResult(boolean resultOK) {
        Intent data = new Intent();
        data.putExtra("select_list", selectList);

        if (resultOK) {
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED, data);
        }

        finish();
    }

    /**
     * position must be a valid index into pathList; for position 0 of five paths the counter reads
     * "1/5".
     */
    public final void updateIndicator(int position) {
        //页数指示器
        String pageTag = ViewUtils.newBuilder("")
                .append(position + 1).append("/").append(pathList.size())
                .toString();
        pageIndicator.setText(pageTag);

        //确定按钮
        final int count = selectList.size();

        confirmButton.setText(String.format(getString(R.string.is_action_button_confirm_template), count));
        // Confirm stays disabled until at least one path is selected.
        confirmButton.setEnabled(count > 0);

        //选择按钮
        String currentPath = pathList.get(position);
        int i = selectList.indexOf(currentPath);
        // The icon shows as selected only when this page's path is in selectList.
        if (i < 0) {
            selectIcon.setImageResource(R.mipmap.is_ic_selector_normal);
        } else {
            selectIcon.setImageResource(R.mipmap.is_ic_selector_selected);
        }
    }

    /**
     * Taps on a page are ignored.
     */
    @Override
    public void onPreviewClicked(boolean animating) {}

    public class PreviewPagerAdapter extends FragmentStatePagerAdapter {

        public PreviewPagerAdapter(FragmentManager fm) {
            super(fm, 0);
        }

        @Override
        public int getItemPosition(Object object) {
            return -2;
        }

        @Override
        public int getCount() {
            // The page count follows pathList and is zero when it is null.
            return pathList == null ? 0 : pathList.size();
        }

        @Override
        public Fragment getItem(int position) {
            String path = pathList.get(position);

            // Each page is a new PreviewFragment that receives its image through the "path"
            // argument.
            Fragment fragment = new PreviewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("path", path);
            fragment.setArguments(bundle);

            return fragment;
        }
    }
}
