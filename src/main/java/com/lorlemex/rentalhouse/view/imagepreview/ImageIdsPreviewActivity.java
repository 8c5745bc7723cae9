/*
 * Shows a swipeable list of integer image ids, one IndexPreviewFragment per id, with an optional
 * "n/total" title and an optional delete button. Inputs come from intent extras on first launch
 * and from saved state after recreation, under the same keys. Deleting removes the current id from
 * pathList, sets modified and refreshes the adapter. On finish a modified list is handed back
 * under "imagelist". Tapping a preview or the back button finishes the screen.
 */
package com.lorlemex.rentalhouse.view.imagepreview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import app.ui.feedback.DebouncedClickListener;

import app.main.base.view.imagepreview.ImageIdsPageChangeListener;
import imagepreview.IndexPreviewFragment;
import imagepreview.PreviewFragment;

import com.lorlemex.rentalhouse.view.activity.BaseActivity;
import com.lorlemex.rentalhouse.R;

import java.util.ArrayList;

public class ImageIdsPreviewActivity extends BaseActivity implements IndexPreviewFragment.IndexPreviewClickListener {
    public static final int DEFAULT_FLAG = 0;
    /**
     * The ids being shown. The adapter reads this list live, so removals appear only after
     * notifyDataSetChanged. onCreate replaces it with the extra or the saved list.
     */
    public ArrayList<Integer> pathList = new ArrayList<Integer>();
    public ExtendedViewPager viewPager;
    public ImageIdsPagerAdapter pagerAdapter;
    public boolean hideNumber;
    public int position;
    public FrameLayout backButton;
    public FrameLayout deleteButton;
    /**
     * Set by the first delete; only then does finish return a result.
     */
    public boolean modified = false;
    public TextView titleView;
    public boolean isDeleting;


    @Override
    public void onPreviewClicked(boolean isLongClick) {
        finish();
    }
    @Override
    public void finish() {

        if(modified) {
            Intent intent = new Intent();
            intent.putExtra("imagelist", pathList);
            // -1 is the value of Activity.RESULT_OK.
            setResult(-1, intent);
        }
        super.finish();
        overridePendingTransition(0, R.attr.fastScrollHorizontalThumbDrawable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // dark status bar icons
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_preview);

        // A non-null bundle means the activity is being recreated, so the saved copy (possibly
        // already trimmed by deletes) wins over the launch extras.
        if (savedInstanceState != null) {
            pathList = savedInstanceState.getIntegerArrayList("path_list");
            position = savedInstanceState.getInt("init_pos", 0);
            hideNumber = savedInstanceState.getBoolean("hide_num");
            isDeleting = savedInstanceState.getBoolean("isDeleting");

        } else {
            pathList = getIntent().getIntegerArrayListExtra("path_list");
            position = getIntent().getIntExtra("init_pos", 0);
            hideNumber = getIntent().getBooleanExtra("hide_num", false);
            isDeleting = getIntent().getBooleanExtra("isDeleting",false);

        }

        backButton = (FrameLayout) findViewById(R.id.backbutton);
        deleteButton = (FrameLayout) findViewById(R.id.deletebutton);
        titleView = (TextView) findViewById(R.id.title);
        viewPager = (ExtendedViewPager) findViewById(R.id.viewPager);
        if(isDeleting) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
        backButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
        viewPager.addOnPageChangeListener(new ImageIdsPageChangeListener(this));
        pagerAdapter = new ImageIdsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Passing false jumps straight to the starting page without the smooth-scroll animation.
        viewPager.setCurrentItem(position, false);
        updatePageNumber(position);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putIntegerArrayList("path_list", pathList);
        // When the list is null or empty, -1 is stored instead of the pager position.
        int initPos = pathList != null && !pathList.isEmpty() ? viewPager.getCurrentItem() : -1;
        outState.putInt("init_pos", initPos);
        outState.putBoolean("hide_num", hideNumber);
        outState.putBoolean("isDeleting", isDeleting);
    }

    /**
     * The position is zero-based: position 2 with 5 ids shows "3/5". Nothing changes when
     * hideNumber is set.
     */
    public final void updatePageNumber(int position) {
        if (!hideNumber) {
            String title = new StringBuilder().append("")
                    .append(position + 1).append("/").append(pathList == null ? 0 : pathList.size()).toString();
            titleView.setText(title);
        }
    }

    public class ImageIdsPagerAdapter extends FragmentStatePagerAdapter {
        public ImageIdsPagerAdapter(FragmentManager fm) {
            super(fm, 0);
        }

        @Override
        public int getCount() {
            // A missing extra leaves pathList null, which is treated as zero pages.
            return pathList == null ? 0 : pathList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The id is unboxed from the list and passed to the fragment in its arguments under
            // "path".
            int path = pathList.get(position);
            IndexPreviewFragment fragment = new IndexPreviewFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("path", path);
            fragment.setArguments(bundle);
            return fragment;
        }
        /**
         * Without this, pages after a deleted id would keep fragments built for their old ids
         * instead of being rebuilt from pathList.
         */
        @Override
        public int getItemPosition(Object object) {
            // refresh all fragments when data set changed
            return PagerAdapter.POSITION_NONE;
        }
    }

    /**
     * Back and delete share one listener, which tells them apart by comparing the clicked view.
     */
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if(v == backButton) {
                ImageIdsPreviewActivity.this.finish();
            } else if(v== deleteButton) {
                modified = true;
                // Because getCurrentItem returns an int, ArrayList.remove(int) is chosen. It
                // removes by position, not the Integer value equal to that number.
                pathList.remove(viewPager.getCurrentItem());
                pagerAdapter.notifyDataSetChanged();
                // Deleting the last id closes the screen. Since modified is already true, the
                // empty list is still returned.
                if(pagerAdapter.getCount() == 0) {
                    ImageIdsPreviewActivity.this.finish();
                } else {
                    // The current item is read again after the refresh rather than reusing the
                    // removed index, so the title matches the page the pager now shows.
                    updatePageNumber(viewPager.getCurrentItem());
                }
            }
        }
    };

}
