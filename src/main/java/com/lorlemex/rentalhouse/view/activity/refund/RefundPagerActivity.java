/*
 * Hosts two refund-list tabs in a ViewPager under a fixed title. The titles list is built in
 * onCreate and shared by reference with TabPagerAdapter, whose getItem chooses the fragment type
 * by matching the title text. When a RefreshEvent arrives, notifyDataSetChanged makes the
 * ViewPager call getItemPosition for each live fragment. That method reloads the fragment's data
 * and keeps it in place, so a refresh reuses the existing pages instead of rebuilding them.
 */
package com.lorlemex.rentalhouse.view.activity.refund;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.event.RefreshEvent;
import app.refund.list.RefundAccessFragment;
import app.refund.list.RefundApplyListFragment;
import app.banner.CachedFragmentPagerAdapter;
import app.ui.feedback.DebouncedClickListener;

import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.view.activity.BaseActivity;
import com.lorlemex.rentalhouse.widget.mytablayout.MyTabLayout;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.HashMap;

public class RefundPagerActivity extends BaseActivity {
    private static final int DEFAULT_FLAG = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    public static final int DEFAULT_STATE = 0;

    public View backButton;
    public TextView titleText;
    public MyTabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Passed to the adapter without a copy, so adding or removing a title changes getCount; any
     * such change must be followed by notifyDataSetChanged.
     */
    public final ArrayList<String> titles = new ArrayList<>();
    public TabPagerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(DEFAULT_FLAG);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_pager);

        String orderId = getIntent().getStringExtra("orderId");
        backButton = findViewById(R.id.vBack);
        titleText = findViewById(R.id.title_text);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        titleText.setText("缴费记录");
        // These exact strings are what TabPagerAdapter.getItem matches on. A tab renamed here but
        // not in getItem would get the fallback fragment.
        titles.add("退费门禁");
        titles.add("退款记录");

        adapter = new TabPagerAdapter(getSupportFragmentManager(), titles);
        viewPager.setAdapter(adapter);
        // With only two pages, a limit of 3 keeps both fragments alive, so a RefreshEvent reloads
        // both lists and not just the visible one.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);

        backButton.setOnClickListener(onClickListener);
    }

    @Override
    public void subscribeEvents() {
        super.subscribeEvents();

        subscribeEvent(RefreshEvent.class, new Action1<RefreshEvent>() {
            @Override
            public void call(RefreshEvent refreshEvent) {
                // Does not replace any page: ViewPager answers this by calling getItemPosition on
                // each existing fragment, which is where the reload happens.
                adapter.notifyDataSetChanged();
            }
        });
    }

    public DebouncedClickListener onClickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == backButton){
                finish();
            }
        }
    };

    public static class TabPagerAdapter extends CachedFragmentPagerAdapter {
        public ArrayList<String> tabTitles;
        /**
         * Filled in getItem and keyed by tab title; a second getItem call for the same title
         * overwrites the earlier entry.
         */
        public HashMap<String, Fragment> fragmentMap;

        public TabPagerAdapter(FragmentManager fm, ArrayList<String> tabTitles) {
            super(fm);
            this.tabTitles = tabTitles;
            this.fragmentMap = new HashMap<>();
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // do refresh
            if (object instanceof RefundAccessFragment) {
                ((RefundAccessFragment) object).loadData(true);
            } else if (object instanceof RefundApplyListFragment) {
                ((RefundApplyListFragment) object).loadRecords(true);
            }

            // POSITION_UNCHANGED tells ViewPager to keep each fragment where it is. POSITION_NONE
            // would make it drop and recreate pages instead of reloading them.
            return POSITION_UNCHANGED;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            String title = tabTitles.get(position);

            if (title.equals("退费门禁")) {
                // 退费（门禁）
                fragment = new RefundAccessFragment();
            } else if (title.equals("退款记录")) {
                // 退款记录
                fragment = new RefundApplyListFragment();
            } else {
                // Any title other than the two known ones gets an access-list fragment.
                fragment = new RefundAccessFragment();
            }

            fragmentMap.put(title, fragment);
            return fragment;
        }

    }

}
