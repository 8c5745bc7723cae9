package com.lorlemex.rentalhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.push.util.PushUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlemex.rentalhouse.view.activity.BuildListActivity;
import com.lorlemex.rentalhouse.view.activity.NoticeMsgListActivity;
import com.lorlemex.rentalhouse.view.activity.userinfo.PersonAuditDetailActivity;
import com.lorlemex.rentalhouse.view.activity.userinfo.PersonUnAuditListActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import net.ellazo.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** J24 the pending profile changes: list (search, status filter, paging) and the audit, also from a notice. */
@RunWith(RobolectricTestRunner.class)
public class UserAuditTest {
    /** A server of its own for each test: audits change the seeded request UA5001. */
    private StubServer server;
    private String root;
    /** The session the setup requests are made with. */
    private String token = "";

    @Before
    public void setUp() {
        TestSupport.useServer();
        server = StubServer.start(0);
        root = "http://127.0.0.1:" + server.port();
        AppConfig.baseUrl = root;
        AppConfig.hostUrl = root;
        AppConfig.webUrl = root + "/portal/#/";
    }

    @After
    public void tearDown() {
        server.stop();
        TestSupport.useServer();   // later tests find the shared server again
    }

    /** The server's data for a request made with token (quotes may be written ' ). */
    private JsonObject call(String method, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(root + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", token);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        }
        JsonObject reply = new JsonParser().parse(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
        return reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : null;
    }

    /** Logs in as TestSupport.login does, against this test's server; returns the session. */
    private String login(String phone) throws Exception {
        call("GET", "/sso/verificationCode?smsVerifyType=1&cellphone=" + phone, null);
        token = call("POST", "/sso/phone-login", "{'cellphone':'" + phone + "','smscode':'" + server.lastSmsCode(phone) + "'}").get("token").getAsString();
        Context context = RuntimeEnvironment.getApplication();
        PushUtils.saveToken(context, token);
        PushUtils.savePhone(context, phone);
        JsonObject user = call("GET", "/sso/users/user/detail", null);
        PushUtils.saveUserId(context, user.get("id").getAsString());
        PushUtils.saveBindType(context, user.get("bindType").getAsInt());
        return token;
    }

    private void audit(String id, int status) throws Exception {
        call("PUT", "/sso/user-info-update-applies/" + id + "/audit", "{'status':" + status + ",'reason':'照片不清晰'}");
    }

    /** The screens' listeners drop a tap that comes within 400 ms (real time) of the one before. */
    private static void tap(View view) throws InterruptedException {
        Thread.sleep(410);
        view.performClick();
    }

    /** A drag on a pull-to-refresh view: down (refresh) or up (load more, once the list is scrolled to its end). */
    private static void pull(View view, int direction) {
        RecyclerView list = view.findViewById(R.id.recycler_view);
        if (direction < 0 && list != null) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            TestSupport.settle();
        }
        long t = android.os.SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 10, 800 + direction * e[1], 0));
        }
        TestSupport.settle();
    }

    private static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(i);
    }

    private static PersonUnAuditListActivity changesList() {
        PersonUnAuditListActivity list = Robolectric.buildActivity(PersonUnAuditListActivity.class).setup().get();
        TestSupport.settle();
        return list;
    }

    private static PersonAuditDetailActivity openRow(PersonUnAuditListActivity list, int i) throws InterruptedException {
        tap(row(list.recyclerView, i));
        return Robolectric.buildActivity(PersonAuditDetailActivity.class, TestSupport.nextStarted(list)).setup().get();
    }

    private static void search(PersonUnAuditListActivity list, String text) {
        EditText edit = list.searchView.findViewById(R.id.searchEdit);
        edit.setText(text);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.settle();
    }

    private static void filter(PersonUnAuditListActivity list, int option) throws InterruptedException {
        tap(list.statusFilterView);
        row(list.statusPopup.getContentView().findViewById(R.id.content), option).performClick();
        TestSupport.settle();
    }

    @Test
    public void theOwnerRefusesAChangeFromTheList() throws Exception {
        login("13800000001");
        BuildListActivity buildings = Robolectric.buildActivity(BuildListActivity.class).setup().get();
        TestSupport.settle();
        assertEquals("1", buildings.auditCountText.getText().toString());
        tap(buildings.auditBar);
        PersonUnAuditListActivity list = Robolectric.buildActivity(PersonUnAuditListActivity.class, TestSupport.nextStarted(buildings)).setup().get();
        TestSupport.settle();
        assertEquals("[李租客, 101, 等待审核, 房产地址：幸福公寓1栋, 修改内容：人脸照片]", TestSupport.texts(row(list.recyclerView, 0)).toString());

        PersonAuditDetailActivity detail = openRow(list, 0);
        assertEquals(View.VISIBLE, detail.faceLayout.getVisibility());
        for (View other : new View[]{detail.phoneLayout, detail.dateLayout, detail.idCardLayout, detail.attachLayout}) {
            assertEquals(View.GONE, other.getVisibility());
        }
        detail.reasonEdit.setText("  ");
        tap(detail.rejectButton);
        assertEquals("请填写审核意见", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
        detail.reasonEdit.setText("照片不清晰");
        tap(detail.rejectButton);
        TestSupport.settle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        // the list hears of the audit and reloads
        assertEquals("已拒绝", TestSupport.texts(row(list.recyclerView, 0)).get(2));
        assertEquals("照片不清晰", call("GET", "/sso/user-info-update-applies/UA5001", null).get("reason").getAsString());
    }

    @Test
    public void aChangeNoticeOpensTheAudit() throws Exception {
        login("13800000001");
        NoticeMsgListActivity notices = Robolectric.buildActivity(NoticeMsgListActivity.class).setup().get();
        TestSupport.settle();
        int position = 0;
        while (!"7".equals(notices.msgList.get(position).getType())) {
            position++;
        }
        tap(row(notices.recyclerView, position));
        TestSupport.settle();
        PersonAuditDetailActivity detail = Robolectric.buildActivity(PersonAuditDetailActivity.class, TestSupport.nextStarted(notices)).setup().get();
        assertEquals("李租客", detail.nameText.getText().toString());
        tap(detail.approveButton);
        TestSupport.settle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        assertEquals(3, call("GET", "/sso/user-info-update-applies/UA5001", null).get("status").getAsInt());
    }

    @Test
    public void theListSearchesFiltersAndPages() throws Exception {
        String tenant = login("13800000002");
        String owner = login("13800000001");
        audit("UA5001", 2);
        for (int i = 0; i < 11; i++) {   // 11 more requests, all but the last refused
            token = tenant;
            call("POST", "/sso/user-info-update-applies/user-info-update-apply", "{'roomId':'R1001000000101','newFaceUrl':'" + root + "/files/f" + i + ".jpg'}");
            token = owner;
            if (i < 10) {
                audit(call("GET", "/sso/user-info-update-applies?status=1", null).getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString(), 2);
            }
        }
        PersonUnAuditListActivity list = changesList();
        assertEquals(10, list.listAdapter.getItemCount());
        pull(list.springView, -1);
        assertEquals(12, list.listAdapter.getItemCount());
        pull(list.springView, -1);   // the last page was short: nothing more, nothing twice
        assertEquals(12, list.listAdapter.getItemCount());

        search(list, "王");
        assertEquals(0, list.listAdapter.getItemCount());
        assertEquals(View.VISIBLE, list.emptyView.getVisibility());
        search(list, "幸福公寓");   // names and building addresses are searched
        assertEquals(10, list.listAdapter.getItemCount());
        filter(list, 1);
        assertEquals("等待审核", list.statusText.getText().toString());
        assertEquals(1, list.listAdapter.getItemCount());
        filter(list, 3);
        assertEquals(View.VISIBLE, list.emptyView.getVisibility());
        filter(list, 2);
        pull(list.springView, -1);
        assertEquals(11, list.listAdapter.getItemCount());
    }

    @Test
    public void anAuditAlreadyMadeIsRefused() throws Exception {
        login("13800000001");
        PersonUnAuditListActivity list = changesList();
        PersonAuditDetailActivity detail = openRow(list, 0);
        audit("UA5001", 3);   // audited meanwhile, elsewhere
        tap(detail.approveButton);
        TestSupport.settle();
        assertEquals("该申请已审核", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());

        pull(list.springView, 1);
        assertEquals("已通过", TestSupport.texts(row(list.recyclerView, 0)).get(2));
        assertEquals(View.GONE, openRow(list, 0).statusLayout.getVisibility());
    }
}
