/*
 * Hosts the app's two main screens, home and user center, as fragments in one container, and
 * switches between them from the tab bar, launch intents, new intents and restored state through
 * selectTab. currentPosition and the two fragment fields are shared by selectTab,
 * onSaveInstanceState and onCreate, so that a restored activity reuses its fragments instead of
 * adding duplicates. Bus events hide the banner or loading views and forward push messages to the
 * home fragment. onCreate wires the views before any tab is selected, and it requests permissions
 * and posts a delayed refresh task. The activity also binds the push account to the current user
 * and routes QR scan results.
 */
package com.lorlemex.rentalhouse.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import app.push.util.PushUtils;
import app.event.EventRefresh;
import app.event.EventHideBanner;
import app.event.EventHideLoading;
import app.event.EventNotice;
import app.event.PushMessageEvent;
import app.ui.callback.MainPermissionCallback;
import app.ui.callback.MainRefreshTask;
import app.fragment.picker.HomeFragment;
import app.fragment.picker.UserCenterFragment;
import image.load.ImageLoader;
import net.ellazo.AppConfig;
import rx.functions.Action1;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.lorlemex.rentalhouse.bean.resp.ALiMessageBean;
import com.lorlemex.rentalhouse.R;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {

    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 until the first
     * press.
     */
    public long lastBackPressTime;
    /**
     * -1 means no tab has been selected yet, so the first selectTab call never returns early.
     */
    public int currentPosition = -1;

    public HomeFragment homeFragment;
    public UserCenterFragment userCenterFragment;

    public LinearLayout homeTab;
    public LinearLayout userCenterTab;

    public View homeIndicator;
    public TextView homeLabel;

    public View userCenterIndicator;
    public TextView userCenterLabel;

    public View bannerView;
    public View loadingView;
    public ImageView headerImage;

    public static final int DEFAULT_FLAGS = 0;

    /** Read by MainPermissionCallback: with every permission granted, X5 starts only while set. */
    public boolean shouldInitX5 = true;

    /**
     * Bound to the main looper, so tasks posted here run on the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void subscribeEvents() {
        super.subscribeEvents();

        subscribeEvent(EventRefresh.class, new Action1<EventRefresh>() {
            @Override
            public void call(EventRefresh event) {

            }
        });

        subscribeEvent(EventHideBanner.class, new Action1<EventHideBanner>() {
            @Override
            public void call(EventHideBanner event) {
                // Hides the banner segment for any non-null event; the event carries no data that
                // is read here.
                if (event != null) bannerView.setVisibility(View.GONE);
            }
        });

        subscribeEvent(EventHideLoading.class, new Action1<EventHideLoading>() {
            @Override
            public void call(EventHideLoading event) {
                loadingView.setVisibility(View.GONE);
            }
        });

        subscribeEvent(EventNotice.class, new Action1<EventNotice>() {
            @Override
            public void call(EventNotice event) {

            }
        });

        // Push payloads arrive as JSON text and are shown as a notice on the home screen.
        subscribeEvent(PushMessageEvent.class, new Action1<PushMessageEvent>() {
            @Override
            public void call(PushMessageEvent event) {
                if (event != null) {
                    // Any exception from parsing or from the notice call is logged and dropped, so
                    // a bad payload cannot crash the event handler.
                    try {
                        ALiMessageBean aLiMessageBean = JSON.parseObject(event.message, ALiMessageBean.class);
                        homeFragment.showMessageNotice(aLiMessageBean);
                    } catch (Exception e) {
                        Log.w("MainActivity", "Could not show push message notice", e);
                    }
                }
            }
        });
    }

    @Override
    public void onUserUpdate() {
        // Re-binds push on each user change so that pushes follow the account now signed in.
        bindPushAccount();
    }

    /**
     * Unbinds whatever account the push service holds, then binds the current user id only when it
     * is non-empty, so a signed-out user stays unbound. Both steps are skipped if the push service
     * is null.
     */
    public final void bindPushAccount() {
        final CloudPushService cloudPushService = PushServiceFactory.getCloudPushService();
        if (cloudPushService != null) {
            cloudPushService.unbindAccount(null);
        }
        if (!PushUtils.getUserId(this).equals("")) {

            if (cloudPushService != null) {
                cloudPushService.bindAccount(PushUtils.getUserId(MainActivity.this), new CommonCallback()

                {
                    @Override
                    public void onSuccess(String response) {
                        String userId = PushUtils.getUserId(MainActivity.this);
                        String deviceId = cloudPushService.getDeviceId();
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMessage) {

                    }
                });
            }

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QR code scan result
        if (requestCode == 3008 && RESULT_OK == resultCode) {
            if (null != data) {
                int result_type = data.getIntExtra("result_type", 2);
                if (result_type == 1) {
                    String result = data.getStringExtra("result_string");
                    // Resident invite codes are turned into a building id by stripping the known
                    // prefix and suffix. For example, webUrl +
                    // "inviteResidents?buildingId=42&type=1" becomes "42" and opens enrollment;
                    // any other text is opened as a URL in the browser.
                    if (result.contains("&type=1")) {
                        String realCode = result.replace(AppConfig.webUrl + "inviteResidents?buildingId=", "")
                                .replace("&type=1", "");
                        Intent enrollmentIntent = new Intent(this, TenantEnrollmentActivity.class);
                        enrollmentIntent.putExtra("buildId", realCode);
                        startActivity(enrollmentIntent);
                    } else {
                        BrowserActivity.startWithUrl(this, result, "");
                    }
                }
            }
        }
    }

    /**
     * Starts the main screen with no transition animation.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dark status bar icons
        getWindow().getDecorView().setSystemUiVisibility(View
                .SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.app_activity_main);

        // Looks up the fragment instances saved by onSaveInstanceState so that selectTab shows
        // them instead of creating new ones.
        if (savedInstanceState != null) {
            homeFragment = (HomeFragment) getSupportFragmentManager().getFragment(savedInstanceState, "mHomeFragment");
            userCenterFragment = (UserCenterFragment) getSupportFragmentManager().getFragment(savedInstanceState, "mUsercenterFragment");
        }

        getSharedPreferences("mint_sp", MODE_PRIVATE);

        bannerView = findViewById(R.id.banner_segment);
        headerImage = (ImageView) findViewById(R.id.hide_header_image);
        // Loads the bundled background resource into the header image through the shared loader
        // options.
        ImageLoader.fromView(headerImage).displayResource(R.mipmap.mint_background, headerImage, ImageLoader.defaultOptions);
        // head tab.
        homeTab = (LinearLayout) findViewById(R.id.menu_home);
        homeIndicator = findViewById(R.id.menu_home_indicator);
        homeLabel = (TextView) findViewById(R.id.menu_home_label);
        loadingView =  findViewById(R.id.loading_view);

        userCenterTab = (LinearLayout) findViewById(R.id.menu_user);
        userCenterIndicator = findViewById(R.id.menu_user_indicator);
        userCenterLabel = (TextView) findViewById(R.id.menu_user_label);

        // A restored state wins over the launch intent; both default to the home tab, 0.
        final int defaultPosition = savedInstanceState != null ?
                savedInstanceState.getInt("default_position", 0) :
                getIntent().getIntExtra("default_position", 0);

        // Selecting tab 1 first ensures the user center fragment exists, and then the requested
        // tab is selected. With defaultPosition 0, the user center is added and then hidden while
        // home is added and shown. With 1, the second call returns early. Any other value leaves
        // tab 1 selected.
        selectTab(1);
        selectTab(defaultPosition);

        homeTab.setOnClickListener(tabClickListener);
        userCenterTab.setOnClickListener(tabClickListener);

        ArrayList<String> requestPermissionsList = new ArrayList<>();

        requestPermissionsList.add(Manifest.permission.CAMERA);
        requestPermissionsList.add(Manifest.permission.INTERNET);
        requestPermissionsList.add(Manifest.permission.ACCESS_NETWORK_STATE);
        requestPermissionsList.add(Manifest.permission.ACCESS_WIFI_STATE);
        requestPermissionsList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        requestPermissionsList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        requestPermissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        requestPermissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        requestPermissionsList.add(Manifest.permission.REQUEST_INSTALL_PACKAGES);
        requestPermissionsList.add(Manifest.permission.CALL_PHONE);
        requestPermissionsList.add(Manifest.permission.VIBRATE);

        // Results go to MainPermissionCallback under request code 2001.
        requestPermissions(requestPermissionsList, 2001, new MainPermissionCallback(this));
        // MainRefreshTask runs on the UI thread 500 ms after creation.
        mainHandler.postDelayed(new MainRefreshTask(this),500);
    }

    /**
     * Compares the clicked view by identity with the two tab views, so only those two views should
     * use this listener.
     */
    public View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == homeTab) {
                selectTab(0);
            } else if (v == userCenterTab) {
                selectTab(1);
            }
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves -1 if no tab was ever selected; onCreate then passes -1 to selectTab, which
        // matches neither case and leaves tab 1 selected.
        outState.putInt("default_position", currentPosition);
        if (homeFragment != null)
            getSupportFragmentManager().putFragment(outState, "mHomeFragment", homeFragment);
        if (userCenterFragment != null)
            getSupportFragmentManager().putFragment(outState, "mUsercenterFragment", userCenterFragment);
        // The fragments are put into the bundle before super saves the state.
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed in both branches, so the default finish never runs. A first press shows
        // the toast and stamps the time. For example, a second press 1500 ms later (more than 0
        // and at most 2000) ends the process, while one at 2500 ms shows the toast again and
        // restarts the window.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(this, "再按一次退出" + getString(R.string.app_name),
                        Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                System.exit(0);
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent without the extra switches to home, 0, rather than keeping the current tab.
        final int position = intent.getIntExtra("default_position", 0);
        selectTab(position);
    }

    /**
     * Repeated selection of the current tab is a no-op. Otherwise both existing fragments are
     * hidden, the target is added on first use or shown if it exists, and the transaction is
     * committed. Only positions 0 and 1 are handled; any other value commits an empty transaction
     * and leaves currentPosition and the tab colours unchanged.
     */
    public final void selectTab(int position) {
        if (currentPosition == position) {
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (position) {
            case 0: {
                if (homeFragment != null) {
                    transaction.hide(homeFragment);
                }
                if (userCenterFragment != null) {
                    transaction.hide(userCenterFragment);
                }

                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.main_fragment_container, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }

                transaction.commit();
                currentPosition = 0;

                // Orange marks the active tab label and grey the inactive one, and the indicators
                // switch to their on and off images to match.
                userCenterLabel.setTextColor(Color.parseColor("#c3c4ca"));
                userCenterIndicator.setBackgroundResource(R.mipmap.app_state_user_off);
                homeLabel.setTextColor(Color.parseColor("#ec6700"));
                homeIndicator.setBackgroundResource(R.mipmap.app_state_home_on);
                break;
            }
            case 1: {
                if (homeFragment != null) {
                    transaction.hide(homeFragment);
                }
                if (userCenterFragment != null) {
                    transaction.hide(userCenterFragment);
                }
                if (userCenterFragment == null) {
                    userCenterFragment = new UserCenterFragment();
                    transaction.add(R.id.main_fragment_container, userCenterFragment);
                } else {
                    transaction.show(userCenterFragment);
                }
                transaction.commit();
                currentPosition = 1;
                userCenterLabel.setTextColor(Color.parseColor("#ec6700"));
                userCenterIndicator.setBackgroundResource(R.mipmap.app_state_user_on);
                homeLabel.setTextColor(Color.parseColor("#c3c4ca"));
                homeIndicator.setBackgroundResource(R.mipmap.app_state_home_off);
                break;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Removes all WebView cookies, syncs them, and then hides the loading view.
     */
    @Override
    public void clearCookies() {
        CookieSyncManager.createInstance(this.getApplication());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        loadingView.setVisibility(View.GONE);
    }
}
