/*
 * Full-screen previews of image paths given as strings, one PreviewFragment per path, in a pager
 * that lets zoomed images pan before paging. The list, starting page, number-hiding flag and
 * delete flag come from the launch intent or, after recreation, from saved state under identical
 * keys. A delete removes the current path, marks the list modified and rebuilds the pages. finish
 * then returns the shortened list as "imagelist". Tapping an image or the back button closes the
 * screen.
 */
package com.lorlemex.rentalhouse.view.imagepreview;

import android.app.Activity;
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

import app.main.base.view.imagepreview.ImagesPageChangeListener;
import imagepreview.PreviewFragment;

import com.lorlemex.rentalhouse.view.activity.BaseActivity;
import com.lorlemex.rentalhouse.R;

import java.util.ArrayList;

public class ImagesPreviewActivity extends BaseActivity implements PreviewFragment.PreviewClickListener {

    public static final int DEFAULT_FLAG = 0;

    /**
     * The paths being shown, read live by the adapter. onCreate overwrites this initial empty list
     * with the extra or the saved copy.
     */
    public ArrayList<String> pathList = new ArrayList<String>();

    public ExtendedViewPager viewPager;

    public ImagesPagerAdapter pagerAdapter;
    public boolean hideNumber;
    public int position;
    public FrameLayout backButton;
    public FrameLayout deleteButton;
    /**
     * Only a delete sets this, and only then does finish set a result.
     */
    public boolean modified = false;
    public TextView titleView;
    public boolean isDeleting;


    @Override
    public void onPreviewClicked(boolean isLongClick) {
        finish();
    }


    /**
     * Only path_list and init_pos are set, so hide_num and isDeleting read back as false: the
     * counter shows and the delete button stays hidden. The screen is opened with startActivity
     * rather than startActivityForResult, so the result set in finish does not reach this caller.
     * Elements of path must be Strings, because onCreate reads the extra back as a string list.
     */
    public static void start(Activity activity, ArrayList path, int currentItem) {
        Intent intent = new Intent(activity, ImagesPreviewActivity.class);
        intent.putExtra("path_list", path);
        intent.putExtra("init_pos", currentItem);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.attr.fastScrollVerticalTrackDrawable, 0);
    }

    @Override
    public void finish() {

        if(modified) {
            Intent intent = new Intent();
            intent.putExtra("imagelist", pathList);
            // -1 equals Activity.RESULT_OK.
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

        // On recreation the saved list is used, so deletions made before a configuration change
        // survive it.
        if (savedInstanceState != null) {
            pathList = savedInstanceState.getStringArrayList("path_list");
            position = savedInstanceState.getInt("init_pos", 0);
            hideNumber = savedInstanceState.getBoolean("hide_num");
            isDeleting = savedInstanceState.getBoolean("isDeleting");
        } else {
            pathList = getIntent().getStringArrayListExtra("path_list");
            position = getIntent().getIntExtra("init_pos", 0);
            hideNumber = getIntent().getBooleanExtra("hide_num", false);
            isDeleting = getIntent().getBooleanExtra("isDeleting",false);
        }

        backButton = (FrameLayout) findViewById(R.id.backbutton);
        deleteButton = (FrameLayout) findViewById(R.id.deletebutton);
        titleView = (TextView) findViewById(R.id.title);
        viewPager = (ExtendedViewPager) findViewById(R.id.viewPager);
        // The delete button is shown only when the caller asked for deletion through the
        // isDeleting extra.
        if(isDeleting) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
        backButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
        viewPager.addOnPageChangeListener(new ImagesPageChangeListener(this));
        pagerAdapter = new ImagesPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // false means no smooth-scroll animation to the starting page.
        viewPager.setCurrentItem(position, false);
        updatePageNumber(position);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("path_list", pathList);
        // The pager position is saved only when there are pages. Otherwise -1 is stored under
        // init_pos.
        int initPos = pathList != null && !pathList.isEmpty() ? viewPager.getCurrentItem() : -1;
        outState.putInt("init_pos", initPos);
        outState.putBoolean("hide_num", hideNumber);
        outState.putBoolean("isDeleting", isDeleting);
    }

    /**
     * Shows a one-based counter: position 0 of 4 paths reads "1/4". When hideNumber is set, the
     * title is left unchanged.
     */
    public final void updatePageNumber(int position) {
        if (!hideNumber) {
            String title = new StringBuilder().append("")
                    .append(position + 1).append("/").append(pathList.size()).toString();
            titleView.setText(title);
        }
    }

    public class ImagesPagerAdapter extends FragmentStatePagerAdapter {

        public ImagesPagerAdapter(FragmentManager fm) {
            super(fm, 0);
        }

        @Override
        public int getCount() {
            // A null list, for example from a launch without path_list, yields zero pages.
            return pathList == null ? 0 : pathList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is built on demand from the current list contents, so it reflects any
            // removals made so far.
            String path = pathList.get(position);
            PreviewFragment fragment = new PreviewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("path", path);
            fragment.setArguments(bundle);
            return fragment;
        }

        /**
         * Reporting every page as gone makes the pager rebuild all pages from the trimmed list
         * after a delete, instead of reusing fragments tied to shifted positions.
         */
        @Override
        public int getItemPosition(Object object) {
            // refresh all fragments when data set changed
            return PagerAdapter.POSITION_NONE;
        }
    }

    /**
     * One debounced listener handles both buttons by checking which view was clicked.
     */
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if(v == backButton) {
                ImagesPreviewActivity.this.finish();
            } else if(v== deleteButton) {
                modified = true;
                // getCurrentItem returns an int, so remove(int) deletes the element at that index.
                pathList.remove(viewPager.getCurrentItem());
                pagerAdapter.notifyDataSetChanged();
                // When the last path is gone, the screen closes and returns the empty list because
                // modified is already true.
                if(pagerAdapter.getCount() == 0) {
                    ImagesPreviewActivity.this.finish();
                } else {
                    // The pager's current item is re-read after the refresh, so the counter
                    // follows whatever page the pager now shows.
                    updatePageNumber(viewPager.getCurrentItem());
                }
            }
        }
    };

}
