/*
 * Builds MainActivity against the test server and checks the home fragment: banner adverts,
 * function tiles, news list, unread badge and notice bar, and which screen each tap starts. setUp
 * clears the user centre's static user detail, so one test's user cannot steer another test's
 * routing. The tests run logged out first and then as a second account, to show which tiles send
 * the user to login. They also call the banner's click listener directly with made-up adverts to
 * cover each routing branch, and feed a push message to the receiver to check the notice text.
 */
package com.lorlemex.rentalhouse;

import static com.lorlemex.rentalhouse.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.*;
import android.view.*;

import androidx.recyclerview.widget.RecyclerView;

import app.fragment.picker.AdvertClickListener;
import app.fragment.picker.HomeFragment;
import app.fragment.picker.UserCenterFragment;

import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.lorlemex.rentalhouse.bean.resp.AdvertsListItemResp;
import com.lorlemex.rentalhouse.view.activity.*;
import com.lorlemex.rentalhouse.view.activity.install.ApplyInstallServiceActivity;
import com.lorlemex.rentalhouse.view.receiver.ALiMessageReceiver;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Home (banner, tiles, news, unread notice), push message to the home notice. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        useServer();
        // userDetail is static and outlives a test; clearing it keeps banner routing, which
        // depends on the loaded detail, from seeing an earlier test's user.
        UserCenterFragment.userDetail = null;
    }

    private static HomeFragment home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Settling lets the home requests complete, so adverts, tiles and news are in place when
        // the fragment is returned.
        settle();
        return main.homeFragment;
    }

    private static void tapTile(HomeFragment home, String name) {
        // row finds the tile whose label matches the name in the tile list, and click taps it.
        click(row(home.functionList, name));
    }

    @Test
    public void homeShowsBannerTilesNewsAndOpensTheirScreens() {
        HomeFragment home = home();
        Activity main = home.getActivity();
        // The loading view is gone once the home data has arrived.
        assertEquals(View.GONE, ((MainActivity) main).loadingView.getVisibility());
        assertEquals(3, home.advertList.size());
        assertEquals(12, home.functionList.getChildCount());
        assertTrue(texts(home.newsList).contains("警务室开放时间调整"));

        tapTile(home, "政府宣传栏");
        // The 政府宣传栏 tile opens the news list for module "4".
        assertEquals("4", opened(main, NewsListActivity.class).getStringExtra("moduleId"));
        // the login-only tiles and the notice bar send a logged-out user to login
        for (String tile : new String[]{"住户管理", "意见反馈", "门禁报修", "门禁续费"}) {
            tapTile(home, tile);
            opened(main, LoginActivity.class);
        }
        click(home.noticeLayout);
        opened(main, LoginActivity.class);
        // 门禁报装 is one tile that opens its screen even when logged out.
        tapTile(home, "门禁报装");
        opened(main, ApplyInstallServiceActivity.class);
        click(home.newsList.getChildAt(0));
        opened(main, BrowserActivity.class);
    }

    @Test
    public void loggedInTilesOpenTheirScreensAndUnreadCountLeadsToNotices() {
        login("13800000002");
        // other tests may have read seeded messages: the badge shows the server's count
        int unread = data(api().getUnreadCount().toBlocking().single()).getAsJsonObject().get("unReadCount").getAsInt();
        HomeFragment home = home();
        MainActivity main = (MainActivity) home.getActivity();
        // The badge is visible with the count only when the count is above zero; otherwise it is
        // gone and its text is empty.
        assertEquals(unread > 0 ? View.VISIBLE : View.GONE, home.unreadCountText.getVisibility());
        assertEquals(unread > 0 ? String.valueOf(unread) : "", home.unreadCountText.getText().toString());
        // a tenant's first tile is the enrolment, the owner's resident management screen
        tapTile(home, "入住登记");
        opened(main, BuildListActivity.class);
        tapTile(home, "意见反馈");
        // Feedback opens the question list with type 3.
        assertEquals(3, opened(main, QuestionListActivity.class).getIntExtra("type", 0));
        tapTile(home, "门禁报修");
        opened(main, WorkListActivity.class);
        tapTile(home, "门禁续费");
        opened(main, RenterPayAndDailyRentalActivity.class);
        click(home.noticeLayout);
        opened(main, NoticeMsgListActivity.class);
    }

    private static void tapAdvert(HomeFragment home, String id, String url) {
        // Only the id chooses the route; the URL matters only for ids without a branch of their
        // own, as "5" shows below.
        AdvertsListItemResp advert = new AdvertsListItemResp("", url);
        advert.setId(id);
        // Calling the listener directly with the banner as the view covers each id without paging
        // the banner to a matching page.
        new AdvertClickListener(home.bannerAdapter, advert).onClick(home.banner);
    }

    @Test
    public void bannerRoutesByAdvertId() {
        login("13800000002");
        HomeFragment home = home();
        MainActivity main = (MainActivity) home.getActivity();
        // the page shown first (advert id 2) opens the anti-fraud page
        RecyclerView pages = (RecyclerView) home.banner.getViewPager2().getChildAt(0);
        click(pages.findViewHolderForAdapterPosition(home.banner.getViewPager2().getCurrentItem()).itemView);
        assertTrue(opened(main, BrowserActivity.class).getStringExtra("url").contains("antifraud"));

        // id 1: a tenant with one building pays at once (the user centre, created at start, has loaded the detail)
        tapAdvert(home, "1", "");
        assertEquals("B1001", opened(main, PayOrderActivity.class).getStringExtra("buildingId"));
        // id 3: the help picture
        tapAdvert(home, "3", "");
        Intent help = opened(main, ImagesActivity.class);
        // Built from the intent the banner sent, the image screen shows a single picture.
        assertEquals(1, Robolectric.buildActivity(ImagesActivity.class, help).setup().get().container.getChildCount());
        // any other id: the advert's page
        tapAdvert(home, "5", "https://e.com/notice");
        assertEquals("https://e.com/notice", opened(main, BrowserActivity.class).getStringExtra("url"));
    }

    @Test
    public void pushMessageReachesTheHomeNotice() {
        HomeFragment home = home();
        // The message body is JSON holding a title and a content.
        new ALiMessageReceiver().onMessage(home.getActivity(), new CPushMessage("m1", "新消息",
                "{\"title\":\"缴费成功\",\"content\":\"门禁服务费已缴纳\"}"));
        settle();
        // The notice joins title and content with a full-width colon.
        assertEquals("缴费成功：门禁服务费已缴纳", home.noticeText.getText().toString());
    }
}
