/*
 * Shows one work order's details in two tabs, business information and service agreement, over a
 * ViewPager. onCreate reads orderId from the intent and fills tabTitles. It then builds
 * OrderPagerAdapter over those titles and links the tab strip to the pager. The adapter picks each
 * page's fragment by matching its title text. Every fragment it creates is recorded in a map keyed
 * by title.
 */
package com.lorlemex.rentalhouse.view.activity.install;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.ui.feedback.DebouncedClickListener;
import app.install.ContractShareFragment;
import app.install.InstallOrderDetailFragment;
import app.banner.CachedFragmentPagerAdapter;

import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.view.activity.BaseActivity;
import com.lorlemex.rentalhouse.widget.mytablayout.MyTabLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 工单详情页面，分为“业务信息”和“服务协议”两个页签。
 */

public class InstallOrderDetailActivity extends BaseActivity {

    public View backView;
    public TextView titleText;
    public MyTabLayout tabLayout;
    public ViewPager viewPager;
    public OrderPagerAdapter pagerAdapter;

    /**
     * Only the back view is wired; any other view routed here does nothing.
     */
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v==backView){
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_order_detail);
        orderId = getIntent().getStringExtra("orderId");
        backView = findViewById(R.id.backView);
        titleText = findViewById(R.id.title);
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);

        // These exact strings are also what getItem compares against, so a change here must be
        // mirrored there or the page falls back to the detail fragment.
        tabTitles.add("业务信息");
        tabTitles.add("服务协议");

        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 3 keeps both fragments alive when switching tabs.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);

        backView.setOnClickListener(clickListener);
    }

    /**
     * The adapter holds this same list rather than a copy, so titles added later change getCount.
     */
    public final ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * Defaults to an empty string when the intent carries no orderId extra.
     */
    public String orderId = "";

    public static class OrderPagerAdapter extends CachedFragmentPagerAdapter {

        public ArrayList<String> titles;
        /**
         * Filled as getItem creates pages; creating a page with a title already present replaces
         * the earlier entry.
         */
        public HashMap<String, Fragment> fragments;

        public OrderPagerAdapter(FragmentManager fm, ArrayList<String> titles) {
            super(fm);
            this.titles = titles;
            fragments = new HashMap<>();
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // -1 equals PagerAdapter.POSITION_UNCHANGED, so after a data-set change the pager
            // keeps existing pages where they are.
            return -1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // Titles map to fragments: "业务信息" gives InstallOrderDetailFragment, "服务协议" gives
            // ContractShareFragment, and any other title also gives InstallOrderDetailFragment.
            String title = titles.get(position);
            Fragment fragment;
            if (title.equals("业务信息")) {
                fragment = new InstallOrderDetailFragment();
            } else if (title.equals("服务协议")) {
                fragment = new ContractShareFragment();
            } else {
                fragment = new InstallOrderDetailFragment();
            }
            fragments.put(title, fragment);
            return fragment;
        }
    }

}
