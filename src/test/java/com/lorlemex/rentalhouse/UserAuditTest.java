/*
 * Tests the owner's list of pending profile changes and the audit screen it opens, each against a
 * freshly seeded StubServer because audits change request UA5001. A test logs a seeded user in
 * through the server's SMS login and builds PersonUnAuditListActivity or NoticeMsgListActivity. It
 * taps through to PersonAuditDetailActivity, then reads the server's record back with call, which
 * sends the stored session token. Audit status 2 refuses and 3 approves.
 */
package com.lorlemex.rentalhouse;

import static com.lorlemex.rentalhouse.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import app.push.util.PushUtils;

import com.lorlemex.rentalhouse.view.activity.NoticeMsgListActivity;
import com.lorlemex.rentalhouse.view.activity.userinfo.PersonAuditDetailActivity;
import com.lorlemex.rentalhouse.view.activity.userinfo.PersonUnAuditListActivity;

import net.ellazo.AppConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The pending profile changes: list (search, status filter, paging) and the audit, also from a notice. */
@RunWith(RobolectricTestRunner.class)
public class UserAuditTest {

    /** A server of its own for each test: audits change the seeded request UA5001. */
    @Rule
    public final TestRule freshServer = freshServer();

    private static PersonUnAuditListActivity changesList() {
        PersonUnAuditListActivity list = Robolectric.buildActivity(PersonUnAuditListActivity.class).setup().get();
        settle();
        return list;
    }

    /**
     * cell lays the list out at 1080x1920 so row i has a view to tap; next waits for the started
     * intent and shows the detail with its first replies.
     */
    private static PersonAuditDetailActivity openRow(PersonUnAuditListActivity list, int i) {
        click(cell(list.recyclerView, i));
        return next(list, PersonAuditDetailActivity.class);
    }

    /**
     * Opens the status popup, taps option cell of its list, then lets the reload finish.
     */
    private static void filter(PersonUnAuditListActivity list, int option) {
        click(list.statusFilterView);
        click(cell(list.statusPopup.getContentView().findViewById(R.id.content), option));
        settle();
    }

    @Test
    public void theOwnerRefusesAChangeFromTheList() throws Exception {
        login("13800000001");
        PersonUnAuditListActivity list = changesList();   // the building list's pending-changes bar opens it: BuildListTest
        assertEquals("[李租客, 101, 等待审核, 房产地址：幸福公寓1栋, 修改内容：人脸照片]", texts(cell(list.recyclerView, 0)).toString());

        PersonAuditDetailActivity detail = openRow(list, 0);
        // UA5001 changes only the face photo, so only that section is shown.
        assertEquals(View.VISIBLE, detail.faceLayout.getVisibility());
        for (View other : new View[]{detail.phoneLayout, detail.dateLayout, detail.idCardLayout, detail.attachLayout}) {
            assertEquals(View.GONE, other.getVisibility());
        }
        // A reason of spaces counts as empty: the refusal is blocked with a toast and the screen
        // stays open.
        detail.reasonEdit.setText("  ");
        click(detail.rejectButton);
        assertEquals("请填写审核意见", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
        detail.reasonEdit.setText("照片不清晰");
        click(detail.rejectButton);
        settle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        // the list hears of the audit and reloads
        assertEquals("已拒绝", texts(cell(list.recyclerView, 0)).get(2));
        assertEquals("照片不清晰", call("GET", "/sso/user-info-update-applies/UA5001", null).get("reason").getAsString());
    }

    @Test
    public void aChangeNoticeOpensTheAudit() throws Exception {
        login("13800000001");
        NoticeMsgListActivity notices = Robolectric.buildActivity(NoticeMsgListActivity.class).setup().get();
        settle();
        int position = 0;
        while (!"7".equals(notices.msgList.get(position).getType())) {
            position++;
        }
        click(cell(notices.recyclerView, position));
        settle();
        PersonAuditDetailActivity detail = next(notices, PersonAuditDetailActivity.class);
        assertEquals("李租客", detail.nameText.getText().toString());
        click(detail.approveButton);
        settle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        assertEquals(3, call("GET", "/sso/user-info-update-applies/UA5001", null).get("status").getAsInt());
    }

    @Test
    public void theListSearchesFiltersAndPages() throws Exception {
        // Both logins store their tokens, the owner's last, so later calls run as the owner until
        // the loop swaps them.
        String tenant = login("13800000002");
        String owner = login("13800000001");
        audit("UA5001", 2);
        Context context = RuntimeEnvironment.getApplication();
        // Worked count: UA5001 plus 11 new requests make 12; UA5001 and the first 10 new ones are
        // refused, leaving 1 pending, 11 refused and none approved.
        for (int i = 0; i < 11; i++) {   // 11 more requests, all but the last refused
            // Each request for the same room is posted with the tenant's token, with its own face
            // file f0.jpg to f10.jpg, and audited with the owner's token.
            PushUtils.saveToken(context, tenant);
            call("POST", "/sso/user-info-update-applies/user-info-update-apply", "{'roomId':'R1001000000101','newFaceUrl':'" + AppConfig.baseUrl + "/files/f" + i + ".jpg'}");
            PushUtils.saveToken(context, owner);
            if (i < 10) {
                // With every earlier request refused, the status=1 query holds just the new one,
                // which is refused by its id.
                audit(call("GET", "/sso/user-info-update-applies?status=1", null).getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString(), 2);
            }
        }
        PersonUnAuditListActivity list = changesList();
        // A page holds 10 rows: 10 of 12 at first, then 12 after one more page.
        assertEquals(10, list.listAdapter.getItemCount());
        loadMore(list.springView, list.recyclerView);
        assertEquals(12, list.listAdapter.getItemCount());
        loadMore(list.springView, list.recyclerView);   // the last page was short: nothing more, nothing twice
        assertEquals(12, list.listAdapter.getItemCount());

        search(list.searchView, "王");
        assertEquals(0, list.listAdapter.getItemCount());
        assertEquals(View.VISIBLE, list.emptyView.getVisibility());
        clickAndSettle(list.searchView.clearButton);
        assertEquals(10, list.listAdapter.getItemCount());
        // Option 1 leaves the single pending request; option 3 finds none, as nothing was
        // approved; option 2 shows 10 of the 11 refused until one more page brings the last.
        filter(list, 1);
        assertEquals("等待审核", list.statusText.getText().toString());
        assertEquals(1, list.listAdapter.getItemCount());
        filter(list, 3);
        assertEquals(View.VISIBLE, list.emptyView.getVisibility());
        filter(list, 2);
        loadMore(list.springView, list.recyclerView);
        assertEquals(11, list.listAdapter.getItemCount());
    }

    @Test
    public void anAuditAlreadyMadeIsRefused() throws Exception {
        login("13800000001");
        PersonUnAuditListActivity list = changesList();
        PersonAuditDetailActivity detail = openRow(list, 0);
        // The server records the approval behind the open detail screen, so the screen's own
        // approve is answered as already audited and the screen stays open.
        audit("UA5001", 3);   // audited meanwhile, elsewhere
        click(detail.approveButton);
        settle();
        assertEquals("该申请已审核", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());

        // A downward drag of 400 from y 100 moves to 300 and then 500 before lifting, which
        // refreshes the list to show the new status.
        pull(list.springView, 400);
        assertEquals("已通过", texts(cell(list.recyclerView, 0)).get(2));
        // Reopened after the refresh, the detail of the audited request hides statusLayout.
        assertEquals(View.GONE, openRow(list, 0).statusLayout.getVisibility());
    }
}
