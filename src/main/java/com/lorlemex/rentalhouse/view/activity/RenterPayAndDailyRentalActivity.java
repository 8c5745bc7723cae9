/*
 * Builds a two-tab screen with a back button and a batch-pay link, where each tab holds a rental
 * list fragment chosen by its title. onCreate fills tabTitles and hands that same list to
 * TabPagerAdapter, so the adapter's page count and tab titles follow it. A RefreshEvent makes the
 * adapter call notifyDataSetChanged. ViewPager then calls getItemPosition for each live fragment,
 * and that is where the fragments reload their data. The batch-pay link, which opens
 * OrderBehalfListActivity, stays visible only when the bind type is 1.
 */
package com.lorlemex.rentalhouse.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.event.RefreshEvent;
import app.banner.CachedFragmentPagerAdapter;
import app.push.util.PushUtils;
import c.j.a.c.a.rental.DailyRentFragment;
import c.j.a.c.a.rental.OrderListFragment;
import app.ui.feedback.DebouncedClickListener;

import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.widget.mytablayout.MyTabLayout;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.HashMap;

public class RenterPayAndDailyRentalActivity extends BaseActivity {

  public static final int DEFAULT_VALUE = 0;

  public View backView;

  public TextView titleView;
  public TextView batchPayView;
  public MyTabLayout tabLayout;
  public ViewPager viewPager;

  public TabPagerAdapter pagerAdapter;

  public final ArrayList<String> tabTitles = new ArrayList<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_order_list);

    String orderId = getIntent().getStringExtra("orderId");

    backView = findViewById(R.id.back_view);
    titleView = findViewById(R.id.title_text_view);
    batchPayView = findViewById(R.id.batch_pay_text);
    tabLayout = findViewById(R.id.tab_layout);
    viewPager = findViewById(R.id.view_pager);

    // The link is made visible here, but the bind-type check below sets its final visibility.
    batchPayView.setVisibility(View.VISIBLE);
    batchPayView.setText("批量代缴");
    titleView.setText("门禁续费");

    tabTitles.add("租客续费");
    tabTitles.add("日租房续费");
    pagerAdapter = new TabPagerAdapter(this.getSupportFragmentManager(), tabTitles);
    viewPager.setAdapter(pagerAdapter);
    // With only two tabs, a limit of 3 keeps both pages alive, so switching tabs never destroys
    // either fragment.
    viewPager.setOffscreenPageLimit(3);
    tabLayout.setupWithViewPager(viewPager);

    // Only bind type 1 keeps the batch-pay link; any other value, including 0, hides it.
    int bindtype = PushUtils.getBindType(this);
    if (bindtype == 1) {
      batchPayView.setVisibility(View.VISIBLE);
    } else {
      batchPayView.setVisibility(View.GONE);
    }

    backView.setOnClickListener(clickListener);
    batchPayView.setOnClickListener(clickListener);
  }

  @Override
  public void subscribeEvents() {
    super.subscribeEvents();

    subscribeEvent(RefreshEvent.class, new Action1<RefreshEvent>() {

      @Override
      public void call(RefreshEvent event) {
        pagerAdapter.notifyDataSetChanged();
      }

    });

  }

  /**
   * One listener serves both the back and batch-pay views and tells them apart by identity, so any
   * other view given this listener does nothing.
   */
  public DebouncedClickListener clickListener = new DebouncedClickListener() {

    @Override
    public void onSingleClick(View view) {
      if (view == backView) {
        finish();
      } else if (view == batchPayView) {
        Intent intent = new Intent(RenterPayAndDailyRentalActivity.this,
            com.lorlemex.rentalhouse.view.activity.OrderBehalfListActivity.class);
        startActivity(intent);
      }
    }

  };


  /**
   * Creates pages on demand from the title list it shares with the activity; getItem records each
   * fragment it creates in fragments under its title.
   */
  public static class TabPagerAdapter extends CachedFragmentPagerAdapter {

    public ArrayList<String> titles;
    public HashMap<String, Fragment> fragments;

    public TabPagerAdapter(FragmentManager fragmentManager, ArrayList<String> titles) {
      super(fragmentManager);
      this.titles = titles;
      this.fragments = new HashMap<>();
    }

    @Override
    public int getCount() {
      return titles.size();
    }

    @Override
    public int getItemPosition(Object object) {
      // ViewPager calls this for each attached page after notifyDataSetChanged, and each known
      // fragment reloads with loadData(true) before the answer is returned. The -1 returned below
      // is the value of PagerAdapter.POSITION_UNCHANGED.
      if (object instanceof OrderListFragment) {
        ((OrderListFragment) object).loadData(true);
      } else if (object instanceof DailyRentFragment) {
        ((DailyRentFragment) object).loadData(true);
      }
      // pages stay in place, their data is reloaded above
      return -1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      String tabTitle = titles.get(position);
      return tabTitle;
    }

    @Override
    public Fragment getItem(int position) {

      String tabTitle = titles.get(position);
      Fragment fragment = null;

      // Matching is by exact title text, so any title other than the two added in onCreate falls
      // back to an OrderListFragment.
      if (tabTitle.equals("租客续费")) {
        fragment = new OrderListFragment();
      } else if (tabTitle.equals("日租房续费")) {
        fragment = new DailyRentFragment();
      } else {
        fragment = new OrderListFragment();
      }

      // A later call for the same title replaces the earlier entry in fragments.
      fragments.put(tabTitle, fragment);
      return fragment;
    }

  }


}
