/*
 * Exercises the news list screens, chosen by module id, and the notice message list against the
 * server selected in setUp. news builds a NewsListActivity with the moduleId and title extras that
 * pick the module. message walks a notice list page by page until it finds a message by id, then
 * scrolls it into view so its row can be clicked or inspected. The police-module test also checks
 * through api() that reading an item adds a point record on the server.
 */
package com.lorlemex.rentalhouse;

import static com.lorlemex.rentalhouse.TestSupport.*;
import static org.junit.Assert.*;

import android.content.*;
import android.view.*;

import com.lorlemex.rentalhouse.bean.resp.PersonListItemResp;
import com.lorlemex.rentalhouse.view.activity.*;
import com.lorlemex.rentalhouse.view.dialog.CWarningDialog;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** News lists (modules, paging, points on read, question/consult links), notice messages. */
@RunWith(RobolectricTestRunner.class)
public class NewsNoticeTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        useServer();
    }

    /**
     * The moduleId extra chooses which news module loads, and the title extra is passed along with
     * it.
     */
    private NewsListActivity news(String moduleId, String title) {
        Intent intent = new Intent(context, NewsListActivity.class).putExtra("moduleId", moduleId).putExtra("title", title);
        return show(NewsListActivity.class, intent);
    }

    /**
     * Searches the loaded messages, and on a miss loads the next page and searches again, for up
     * to ten pages. A message still not found after that fails the test with an AssertionError.
     */
    private static View message(NoticeMsgListActivity notices, String id) {
        for (int page = 0; page < 10; page++) {
            for (int i = 0; i < notices.msgList.size(); i++) {
                if (id.equals(notices.msgList.get(i).getId())) {
                    // Scrolling first makes the RecyclerView bind a holder for position i, so
                    // findViewHolderForAdapterPosition can return its view.
                    notices.recyclerView.scrollToPosition(i);
                    settle();
                    return notices.recyclerView.findViewHolderForAdapterPosition(i).itemView;
                }
            }
            loadMore(notices.springView, notices.recyclerView);
        }
        throw new AssertionError("no message " + id);
    }

    @Test
    public void policeNewsOpensItemsRecordsPointsAndLinks() {
        NewsListActivity police = news("1", "警务室");
        // Module 1 shows the police panel with its question, consult and coming-soon entries.
        assertEquals(View.VISIBLE, police.primaryPanel.getVisibility());
        // Tapped while logged out, consult sends the user to login first. After logging in, the
        // list holds two items.
        click(police.consultView);
        opened(police, LoginActivity.class);
        login("13800000003");
        assertEquals(2, police.newsItems.size());
        // An item with a link opens the browser at that URL. An item with inline content, below,
        // instead starts a screen with the HTML in the content extra.
        click(row(police.recyclerView, "出行安全提示"));
        assertEquals("https://www.example.com/news/1002", opened(police, BrowserActivity.class).getStringExtra("url"));

        click(row(police.recyclerView, "警务室开放时间调整"));
        settle();
        assertEquals("<p>每日8:30-20:00开放。</p>", nextStarted(police).getStringExtra("content"));
        // Reading N1001 earned points, so the user's point records fetched through the API name
        // its bulletinBoardId.
        String records = api().getPointRecords(null, 1, 50).toBlocking().single();
        assertTrue(records, records.contains("\"bulletinBoardId\":\"N1001\""));

        click(police.questionView);
        // Question opens the question list with type 1, and consult starts an activity with type
        // 4.
        assertEquals(1, opened(police, QuestionListActivity.class).getIntExtra("type", 0));
        click(police.consultView);
        assertEquals(4, nextStarted(police).getIntExtra("type", 0));
        click(police.comingSoonView);
        // Coming soon shows a warning dialog rather than opening anything.
        assertEquals("该功能暂未开放", ((CWarningDialog) ShadowDialog.getLatestDialog()).messageView.getText().toString());

        // the other modules have no police panels
        assertEquals(View.GONE, news("4", "政府宣传栏").primaryPanel.getVisibility());
    }

    @Test
    public void newsPagesLoadMoreWithoutRepeats() {
        NewsListActivity village = news("6", "村长有话说");
        // Module 6 holds eleven items. The first page has ten, one load-more adds the eleventh,
        // and a second load-more finds nothing new, so the count stays at 11 without repeats.
        assertEquals(10, village.newsItems.size());
        loadMore(village.refreshView, village.recyclerView);
        assertEquals(11, village.newsItems.size());
        assertEquals("村务公开第10期", village.newsItems.get(10).getTitle());
        loadMore(village.refreshView, village.recyclerView);
        assertEquals(11, village.newsItems.size());
    }

    @Test
    public void noticesMarkReadAndOpenByType() {
        // Logs in as the user whose notices include M9001, an unread type 2 message.
        login("13800000001");
        NoticeMsgListActivity notices = Robolectric.buildActivity(NoticeMsgListActivity.class).setup().get();
        settle();
        assertEquals(View.GONE, notices.emptyView.getVisibility());
        View apply = message(notices, "M9001");
        // The unread dot is visible until the message has been opened.
        assertEquals(View.VISIBLE, apply.findViewById(R.id.unread_dot).getVisibility());

        // type 2: the application's detail
        click(apply);
        // A type 2 message opens the detail of application A2002, passed as a serializable
        // PersonListItemResp under info.
        Intent detail = opened(notices, DetailActivity.class);
        assertEquals("A2002", ((PersonListItemResp) detail.getSerializableExtra("info")).getId());
        settle();
        // Looked up again after settling, so the row reflects the read state. The dot is gone, and
        // a second tap only shows a toast that the message was already handled.
        View read = message(notices, "M9001");
        assertEquals(View.GONE, read.findViewById(R.id.unread_dot).getVisibility());
        click(read);
        assertEquals("你已处理此消息", ShadowToast.getTextOfLatestToast());

        // type 7, the profile change request to audit: UserAuditTest
        // type 3 (a tenant's renewal reminder): the orders to pay
        login("13800000002");
        // Switching users needs a fresh list, because the first one holds the other user's
        // messages.
        NoticeMsgListActivity tenant = Robolectric.buildActivity(NoticeMsgListActivity.class).setup().get();
        settle();
        click(message(tenant, "M9003"));
        opened(tenant, OrderUserListActivity.class);
    }
}
