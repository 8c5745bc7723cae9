package com.lorlemex.rentalhouse;

import static com.lorlemex.rentalhouse.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.*;
import android.view.*;

import app.event.FinishEvent;
import app.event.RxBus;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlemex.rentalhouse.bean.resp.PersonListItemResp;
import com.lorlemex.rentalhouse.view.activity.*;
import com.lorlemex.rentalhouse.view.activity.*;
import com.lorlemex.rentalhouse.view.dialog.CWarningDialog;

import net.ellazo.AppConfig;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** J12 application detail and audit, J13 choosing enrolment or invitation. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        login("13800000001");
    }

    private JsonElement call(String method, String path, String json) throws Exception {
        Request.Builder request = new Request.Builder().url(AppConfig.baseUrl + path)
                .header("Authorization", context.getSharedPreferences("AccountManger", 0).getString("token", ""));
        if (!method.equals("GET")) {
            request.method(method, RequestBody.create(MediaType.get("application/json"), json == null ? "{}" : json));
        }
        String body = new OkHttpClient().newCall(request.build()).execute().body().string();
        JsonObject reply = new JsonParser().parse(body).getAsJsonObject();
        assertEquals(body, 200, reply.get("code").getAsInt());
        return reply.get("data");
    }

    private PersonListItemResp pending(String phone, String name) throws Exception {
        String id = call("POST", "/sso/user-estate/applies/apply", "{'buildingId':'B1001','roomId':'R1001000000201','cellphone':'"
                + phone + "','name':'" + name + "','idCardNum':'44011319900101" + phone.substring(7) + "','faceUrl':'"
                + AppConfig.baseUrl + "/files/seed-face-x.jpg'}").getAsJsonObject().get("id").getAsString();
        return new Gson().fromJson(call("PUT", "/sso/user-estate/applies/apply/" + id, null), PersonListItemResp.class);
    }

    private DetailActivity detail(PersonListItemResp person) {
        Intent intent = new Intent(context, DetailActivity.class).putExtra("info", person).putExtra("leaseType", 0);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        settle();
        return detail;
    }

    private static Intent opened(Activity activity, Class<?> screen) {
        Intent intent = nextStarted(activity);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Intent approveAndPay(DetailActivity detail) {
        detail.confirmButton.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CWarningDialog);
        CWarningDialog dialog = (CWarningDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否代付", dialog.titleView.getText().toString());
        dialog.confirmButton.performClick();
        return opened(detail, PayOrderActivity.class);
    }

    private JsonObject apply(String id) throws Exception {
        return call("GET", "/sso/user-estate/applies/apply?id=" + id, null).getAsJsonObject();
    }

    @Test
    public void approvingOffersToPayOnBehalf() throws Exception {
        PersonListItemResp person = pending("13912345681", "审核甲");
        DetailActivity detail = detail(person);
        assertTrue(screenText(detail).contains("审核甲"));
        assertEquals(View.VISIBLE, detail.auditButtonLayout.getVisibility());
        Intent pay = approveAndPay(detail);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, apply(person.getId()).get("bindStatus").getAsInt());
        assertEquals("13912345681", pay.getStringExtra("cellphone"));
        assertEquals("B1001", pay.getStringExtra("buildingId"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void approvingFromANoticeWhichGivesOnlyTheId() throws Exception {
        PersonListItemResp notice = new PersonListItemResp();
        notice.setId(pending("13912345684", "审核丁").getId());
        DetailActivity detail = detail(notice);
        assertTrue(screenText(detail).contains("审核丁"));
        Intent pay = approveAndPay(detail);
        assertEquals("13912345684", pay.getStringExtra("cellphone"));
        assertEquals("B1001", pay.getStringExtra("buildingId"));
    }

    @Test
    public void refusingNeedsAnOpinionAndSendsTheRefusedState() throws Exception {
        PersonListItemResp person = pending("13912345682", "审核乙");
        DetailActivity detail = detail(person);
        detail.refuseButton.performClick();
        assertEquals("请填写审核意见", ShadowToast.getTextOfLatestToast());
        assertEquals(2, apply(person.getId()).get("bindStatus").getAsInt());

        detail.opinionEdit.setText("  照片不清晰  ");
        Thread.sleep(420);
        detail.refuseButton.performClick();
        waitFor(detail::isFinishing);
        JsonObject refused = apply(person.getId());
        assertEquals(4, refused.get("bindStatus").getAsInt());
        assertEquals("照片不清晰", refused.get("reason").getAsString());

        // a decided application shows its reason and no audit buttons
        person.setBindStatus(4);
        DetailActivity again = detail(person);
        assertEquals(View.GONE, again.auditButtonLayout.getVisibility());
        assertEquals("照片不清晰", again.reasonView.getText().toString());
    }

    @Test
    public void chooseEnrolmentOrInvitation() throws Exception {
        PersonListItemResp person = pending("13912345683", "选择丙");
        Intent intent = new Intent(context, SelectEditModeActivity.class).putExtra("info", person).putExtra("leaseType", 0);
        SelectEditModeActivity select = Robolectric.buildActivity(SelectEditModeActivity.class, intent).setup().get();
        select.enrollView.performClick();
        Intent enrol = opened(select, EnrollmentActivity.class);
        assertEquals(person.getId(), ((PersonListItemResp) enrol.getSerializableExtra("info")).getId());
        Thread.sleep(420);
        select.inviteView.performClick();
        Intent invite = opened(select, InviteActivity.class);
        assertEquals("B1001", invite.getStringExtra("buildingId"));
        assertEquals(person.getId(), invite.getStringExtra("applyId"));
        // done elsewhere in the chain: the choice closes
        RxBus.Holder.INSTANCE.subject.onNext(new FinishEvent());
        assertTrue(select.isFinishing());
    }
}
