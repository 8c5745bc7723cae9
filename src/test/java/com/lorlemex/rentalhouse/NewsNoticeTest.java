package com.lorlemex.rentalhouse;

import static com.lorlemex.rentalhouse.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.os.SystemClock;
import android.view.*;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.client.ServiceFactory;

import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.bean.resp.PersonListItemResp;
import com.lorlemex.rentalhouse.view.activity.*;
import com.lorlemex.rentalhouse.view.activity.userinfo.PersonAuditDetailActivity;
import com.lorlemex.rentalhouse.view.dialog.CWarningDialog;

import net.ellazo.ApiService;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** J10 news lists (modules, paging, points on read, question/consult links), J11 notice messages. */
@RunWith(RobolectricTestRunner.class)
public class NewsNoticeTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        useServer();
    }

    private NewsListActivity news(String moduleId, String title) {
        Intent intent = new Intent(context, NewsListActivity.class).putExtra("moduleId", moduleId).putExtra("title", title);
        NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(((TextView) list.getChildAt(i).findViewById(R.id.text)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static View message(NoticeMsgListActivity notices, String id) {
        for (int page = 0; page < 10; page++) {
            for (int i = 0; i < notices.msgList.size(); i++) {
                if (id.equals(notices.msgList.get(i).getId())) {
                    notices.recyclerView.scrollToPosition(i);
                    settle();
                    return notices.recyclerView.findViewHolderForAdapterPosition(i).itemView;
                }
            }
            notices.recyclerView.scrollToPosition(notices.msgList.size() - 1);
            settle();
            pullUp(notices.springView);
        }
        throw new AssertionError("no message " + id);
    }

    private static void pullUp(SpringView spring) {
        long t = SystemClock.uptimeMillis();
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 300, 0));
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 0, 0));
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 0, 0));
        settle();
    }

    private static void tap(View view) throws InterruptedException {
        Thread.sleep(420);
        view.performClick();
    }

    private static Intent opened(android.app.Activity activity, Class<?> screen) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = nextStarted(activity);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void policeNewsOpensItemsRecordsPointsAndLinks() throws Exception {
        NewsListActivity police = news("1", "警务室");
        assertEquals(View.VISIBLE, police.primaryPanel.getVisibility());
        police.consultView.performClick();
        opened(police, LoginActivity.class);
        login("13800000003");
        assertEquals(2, police.newsItems.size());
        row(police.recyclerView, "出行安全提示").performClick();
        assertEquals("https://www.example.com/news/1002", opened(police, BrowserActivity.class).getStringExtra("url"));

        row(police.recyclerView, "警务室开放时间调整").performClick();
        settle();
        assertEquals("<p>每日8:30-20:00开放。</p>", nextStarted(police).getStringExtra("content"));
        String records = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class)
                .getPointRecords(null, 1, 50).toBlocking().single();
        assertTrue(records, records.contains("\"bulletinBoardId\":\"N1001\""));

        tap(police.questionView);
        assertEquals(1, opened(police, QuestionListActivity.class).getIntExtra("type", 0));
        tap(police.consultView);
        assertEquals(4, nextStarted(police).getIntExtra("type", 0));
        tap(police.comingSoonView);
        assertEquals("该功能暂未开放", ((CWarningDialog) ShadowDialog.getLatestDialog()).messageView.getText().toString());

        // the other modules have no police panels
        assertEquals(View.GONE, news("4", "政府宣传栏").primaryPanel.getVisibility());
    }

    @Test
    public void newsPagesLoadMoreWithoutRepeats() {
        NewsListActivity village = news("6", "村长有话说");
        assertEquals(10, village.newsItems.size());
        village.recyclerView.scrollToPosition(9);
        settle();
        pullUp(village.refreshView);
        assertEquals(11, village.newsItems.size());
        assertEquals("村务公开第10期", village.newsItems.get(10).getTitle());
        pullUp(village.refreshView);
        assertEquals(11, village.newsItems.size());
    }

    @Test
    public void noticesMarkReadAndOpenByType() throws Exception {
        login("13800000001");
        NoticeMsgListActivity notices = Robolectric.buildActivity(NoticeMsgListActivity.class).setup().get();
        settle();
        assertEquals(View.GONE, notices.emptyView.getVisibility());
        View apply = message(notices, "M9001");
        assertEquals(View.VISIBLE, apply.findViewById(R.id.unread_dot).getVisibility());

        // type 2: the application's detail
        apply.performClick();
        Intent detail = opened(notices, DetailActivity.class);
        assertEquals("A2002", ((PersonListItemResp) detail.getSerializableExtra("info")).getId());
        settle();
        View read = message(notices, "M9001");
        assertEquals(View.GONE, read.findViewById(R.id.unread_dot).getVisibility());
        tap(read);
        assertEquals("你已处理此消息", ShadowToast.getTextOfLatestToast());

        // type 7: the profile change request to audit
        message(notices, "UA5001").performClick();
        assertNotNull(opened(notices, PersonAuditDetailActivity.class).getSerializableExtra("item"));
        // type 3 (a tenant's renewal reminder): the orders to pay
        login("13800000002");
        NoticeMsgListActivity tenant = Robolectric.buildActivity(NoticeMsgListActivity.class).setup().get();
        settle();
        message(tenant, "M9003").performClick();
        opened(tenant, OrderUserListActivity.class);
    }
}
