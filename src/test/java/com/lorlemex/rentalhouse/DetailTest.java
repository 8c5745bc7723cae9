/*
 * Runs a pending application through its detail screen and the screen that chooses between
 * enrolment and invitation. Each test creates its own application on the test server with a
 * distinct phone number, then reads the stored application back to check what approval or refusal
 * saved. Approving asks whether to pay on the applicant's behalf and opens payment for the
 * applicant's user. Refusing requires an opinion, which is stored trimmed. The detail screen also
 * works when it is given nothing but the application id, as from a notice.
 */
package com.lorlemex.rentalhouse;

import static com.lorlemex.rentalhouse.TestSupport.*;
import static org.junit.Assert.*;

import android.content.*;
import android.view.*;

import app.event.FinishEvent;
import app.event.RxBus;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorlemex.rentalhouse.bean.resp.PersonListItemResp;
import com.lorlemex.rentalhouse.view.activity.*;
import com.lorlemex.rentalhouse.view.dialog.CWarningDialog;

import net.ellazo.AppConfig;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Application detail and audit, choosing enrolment or invitation. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /**
     * The application context, used to build explicit intents for the screens under test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        login("13800000001");
    }

    private PersonListItemResp pending(String phone, String name) throws Exception {
        // The id number ends with the phone's last four digits: 13912345681 gives
        // 440113199001015681, so each test's applicant has its own 18-character number.
        String id = call("POST", "/sso/user-estate/applies/apply", "{'buildingId':'B1001','roomId':'R1001000000201','cellphone':'"
                + phone + "','name':'" + name + "','idCardNum':'44011319900101" + phone.substring(7) + "','faceUrl':'"
                + AppConfig.baseUrl + "/files/seed-face-x.jpg'}").get("id").getAsString();
        // The PUT returns the application in the shape the resident list uses, so the detail
        // screen gets the same extras it would get from the list.
        return new Gson().fromJson(call("PUT", "/sso/user-estate/applies/apply/" + id, null), PersonListItemResp.class);
    }

    private DetailActivity detail(PersonListItemResp person) {
        Intent intent = new Intent(context, DetailActivity.class).putExtra("info", person).putExtra("leaseType", 0);
        return show(DetailActivity.class, intent);
    }

    /** Approves, answers 代付 and returns the payment it opens, for the applicant's user. */
    private static Intent approveAndPay(DetailActivity detail) throws Exception {
        click(detail.confirmButton);
        // The confirm dialog appears once the approval call has returned, so the test waits for it
        // instead of reading it at once.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CWarningDialog);
        CWarningDialog dialog = (CWarningDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否代付", dialog.titleView.getText().toString());
        click(dialog.confirmButton);
        Intent pay = opened(detail, PayOrderActivity.class);
        // User id and lease type are joined into one string and checked in one assertion; a
        // missing lease type would read -9, which cannot equal the 0 expected.
        assertEquals(apply(detail.person.getId()).get("userId").getAsString() + " 0", pay.getStringExtra("userId") + " " + pay.getIntExtra("leaseType", -9));
        return pay;
    }

    private static JsonObject apply(String id) throws Exception {
        return call("GET", "/sso/user-estate/applies/apply?id=" + id, null);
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
        click(detail.refuseButton);
        assertEquals("请填写审核意见", ShadowToast.getTextOfLatestToast());
        // A refusal without an opinion is stopped before anything is sent, so the stored status is
        // still the 2 it had before.
        assertEquals(2, apply(person.getId()).get("bindStatus").getAsInt());

        // The padding around the opinion is there to show that the stored reason is trimmed.
        detail.opinionEdit.setText("  照片不清晰  ");
        click(detail.refuseButton);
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
        click(select.enrollView);
        Intent enrol = opened(select, EnrollmentActivity.class);
        assertEquals(person.getId(), ((PersonListItemResp) enrol.getSerializableExtra("info")).getId());
        click(select.inviteView);
        Intent invite = opened(select, InviteActivity.class);
        assertEquals("B1001", invite.getStringExtra("buildingId"));
        assertEquals(person.getId(), invite.getStringExtra("applyId"));
        // done elsewhere in the chain: the choice closes
        RxBus.Holder.INSTANCE.subject.onNext(new FinishEvent());
        assertTrue(select.isFinishing());
    }
}
