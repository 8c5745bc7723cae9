/*
 * Covers inviting a resident through a share link, and a tenant enrolling themselves after
 * scanning a building QR code. It reuses EnrollmentTest's helpers through a static import. The
 * invite test saves the invitation, fails to share without WeChat, then simulates WeChat's reply
 * by broadcast and checks that a second submit updates the same application. Self-enrolment runs
 * the tenant form, then the ID card with visitType 2, the face and the summary, with no contract
 * step. Its stored record keeps the building's creator and the uploaded lease picture. The
 * validation tests walk each screen's messages in the order the screens raise them.
 */
package com.lorlemex.rentalhouse;

import static com.lorlemex.rentalhouse.EnrollmentTest.*;
import static com.lorlemex.rentalhouse.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lorlemex.rentalhouse.view.activity.*;
import com.lorlemex.rentalhouse.wxapi.WXShare;

import net.ellazo.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Inviting a resident (share link), a tenant's self-enrolment after scanning the building QR. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InviteTest {

    @Before
    public void setUp() {
        useServer();
    }

    /** The invite screen as the choice screen opens it for a new tenant of 幸福公寓1栋. */
    private static InviteActivity invite(String applyId, int bindStatus) {
        // These are the extras the choice screen passes. A null applyId starts a new invitation,
        // while an existing id with bindStatus 1 reopens a saved one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteActivity.class).putExtra("buildingId", "B1001")
                .putExtra("buildingName", "幸福公寓1栋").putExtra("bindType", 3).putExtra("bindStatus", bindStatus).putExtra("applyId", applyId);
        return show(InviteActivity.class, intent);
    }

    @Test
    public void invitesAResidentAndSharesTheLink() {
        login("13800000001");
        SelectEditModeActivity mode = addTenant();
        clickAndSettle(mode.findViewById(R.id.invite_view));
        InviteActivity screen = next(mode, InviteActivity.class);

        screen.phoneInput.setText("13710000031");
        screen.nameInput.setText("赵邀请");
        clickAndSettle(screen.roomSelectRow);
        tap(dialog(), "确定");
        date(screen.leaseStartRow, 0);
        date(screen.leaseEndRow, 1);
        date(screen.gateStartRow, 0);
        date(screen.gateEndRow, 1);
        screen.validityDayInput.setText("3");
        // Submit first stores the invitation and then tries to share it; with WeChat absent the
        // share fails with this message.
        clickAndSettle(screen.submitButton);
        assertEquals("分享失败：未安装微信", toast());
        // applyIdByPhone maps the invited phone to the application id the server returned.
        String id = screen.applyIdByPhone.get("13710000031");
        String invitation = stored(id);
        assertTrue(invitation, invitation.contains("\"name\":\"赵邀请\"") && invitation.contains("\"roomName\":\"101\"")
                && invitation.contains("\"validityDay\":3") && invitation.contains("\"accessEndDate\":\"" + screen.gateEndDate + "\""));

        // WeChat's answer comes back through WXEntryActivity's broadcast
        screen.sendBroadcast(new Intent(WXShare.ACTION_SHARE_RESPONSE).setPackage(screen.getPackageName()).putExtra(WXShare.EXTRA_ERR_CODE, 0));
        settle();
        // An error code of 0 in the broadcast is reported as a successful share.
        assertEquals("分享成功", toast());

        screen.nameInput.setText("赵再邀");
        // Submitting again for the same phone updates the stored application under the same id
        // instead of creating another.
        clickAndSettle(screen.submitButton);
        assertTrue(stored(id).contains("\"name\":\"赵再邀\""));
    }

    @Test
    public void invitationNeedsPhoneNameRoomAndLeaseAndAnOldOneIsPrefilled() {
        login("13800000001");
        InviteActivity screen = invite(null, 0);
        // Submit checks the phone, then its format, name, room and lease period, each stopping at
        // the first gap.
        clickAndSettle(screen.submitButton);
        assertEquals("请填写手机号", toast());
        screen.phoneInput.setText("1371000");
        clickAndSettle(screen.submitButton);
        assertEquals("手机号格式错误", toast());
        screen.phoneInput.setText("13710000032");
        clickAndSettle(screen.submitButton);
        assertEquals("请填写姓名", toast());
        screen.nameInput.setText("钱邀请");
        clickAndSettle(screen.submitButton);
        assertEquals("请选择房间", toast());
        clickAndSettle(screen.roomSelectRow);
        tap(dialog(), "确定");
        clickAndSettle(screen.submitButton);
        assertEquals("请选择租赁期", toast());
        clickAndSettle(screen.leaseEndRow);
        assertEquals("请先选择租赁起始时间", toast());
        // The access end picker likewise refuses to open before its start is picked.
        clickAndSettle(screen.gateEndRow);
        assertEquals("请先选择门禁有效期起始时间", toast());

        InviteActivity again = invite("A2003", 1);
        // A saved invitation is loaded into the form, with phone, name and room prefilled.
        assertEquals("13900000006 陈未交 201", again.phoneInput.getText() + " " + again.nameInput.getText() + " " + again.roomText.getText());
        date(again.leaseStartRow, 0);
        date(again.leaseEndRow, 1);
        clickAndSettle(again.submitButton);
        // Resubmitting the prefilled invitation stores the newly picked lease end under the same
        // id.
        assertTrue(stored("A2003").contains("\"leaseEndDate\":\"" + again.leaseEndDate + "\""));
    }

    /** Scans a building QR from the home screen's 租户注册 tile; returns the screen the scan opens. */
    private static TenantEnrollmentActivity scan(String text) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // The tile list is laid out before the lookup, so the 租户注册 tile exists and can be tapped.
        tap(laidOut(main.homeFragment.functionList, 1920), "租户注册");
        Intent scanner = shadowOf(main).getNextStartedActivityForResult().intent;
        // The scanner's answer carries result_type 1 and the scanned text as result_string.
        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result_type", 1).putExtra("result_string", text));
        return next(main, TenantEnrollmentActivity.class);
    }

    @Test
    public void scanningABuildingQrLeadsATenantThroughSelfEnrolment() throws Exception {
        // The QR code names building B1001 with type 1.
        TenantEnrollmentActivity tenant = scan(AppConfig.webUrl + "inviteResidents?buildingId=B1001&type=1");
        // The screen is filled from the building: name, room 101 and landlord 张业主.
        assertEquals("[返回, 幸福公寓1栋, 房间, 101, 房东, 张业主, 发送验证码, 至, 附件（最多9张）, 添加图片, 提交]", texts(tenant.getWindow().getDecorView()).toString());
        tenant.phoneInput.setText("13710000021");
        clickAndSettle(tenant.sendCodeButton);
        // A successful send starts the countdown, shown from 60s.
        assertEquals("60s", tenant.sendCodeButton.getText().toString());
        tenant.smsCodeInput.setText(server.lastSmsCode("13710000021"));
        date(tenant.leaseStartText, 0);
        date(tenant.leaseEndText, 1);
        photo(tenant.addImageButton, "从相册选择", tenant, jpeg("lease.jpg", 300, 400), 0);
        clickAndSettle(tenant.submitButton);

        EnrollmentIdCardActivity card = next(tenant, EnrollmentIdCardActivity.class);
        // visitType 2 marks the ID card step as reached through self-enrolment.
        assertEquals(2, card.visitType);
        clickAndSettle(card.frontPlaceholder);
        clickAndSettle(dialog().findViewById(R.id.check_layout));   // the face agreement: tick, agree, then the photo sheet
        photo(dialog().findViewById(R.id.check_second_button), "拍照", card, seedPhoto("seed-idcard-u1002-front.jpg"), 1);
        photo(card.backPlaceholder, "拍照", card, seedPhoto("seed-idcard-u1002-back.jpg"), 2);
        waitFor(() -> card.nameText.length() > 0);
        clickAndSettle(card.submitView);

        EnrollmentFaceActivity face = next(card, EnrollmentFaceActivity.class);
        takeFace(face, 300);
        clickAndSettle(face.submitButton);
        // Self-enrolment goes from the face straight to the summary, with no contract step.
        EnrollmentDetailActivity summary = next(face, EnrollmentDetailActivity.class);
        String shown = screenText(summary);
        assertTrue(shown, shown.contains("手机号 | 137****0021 | 小区 | 幸福公寓1栋 | 房号 | 101"));
        clickAndSettle(summary.applyButton);
        for (Activity step : new Activity[]{tenant, card, face, summary}) assertTrue(step.isFinishing());
        String stored = stored(summary.person.getId());
        // The stored application keeps the building's creator U1001, and its attachment URL
        // contains /files/up from the uploaded lease picture.
        assertTrue(stored, stored.contains("\"bindStatus\":2") && stored.contains("\"creatorId\":\"U1001\"") && stored.contains("/files/up"));
    }

    @Test
    public void selfEnrolmentChecksBuildingPhoneCodeAndLease() {
        // An empty buildId closes the screen with 参数错误.
        TenantEnrollmentActivity broken = Robolectric.buildActivity(TenantEnrollmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TenantEnrollmentActivity.class).putExtra("buildId", "")).setup().get();
        assertTrue(broken.isFinishing());
        assertEquals("参数错误", toast());

        TenantEnrollmentActivity tenant = scan(AppConfig.webUrl + "inviteResidents?buildingId=B1001&type=1");
        clickAndSettle(tenant.sendCodeButton);
        assertEquals("请输入手机号", toast());
        tenant.phoneInput.setText("1371000");
        clickAndSettle(tenant.sendCodeButton);
        assertEquals("手机号格式错误", toast());
        tenant.phoneInput.setText("13800000001");
        clickAndSettle(tenant.sendCodeButton);
        // For this number no countdown starts: the button keeps its label.
        assertEquals("发送验证码", tenant.sendCodeButton.getText().toString());
        tenant.phoneInput.setText("13710000022");
        clickAndSettle(tenant.submitButton);
        assertEquals("请输验证码", toast());
        // Any six digits pass the code check made on the phone itself, so the lease period is
        // checked next.
        tenant.smsCodeInput.setText("123456");
        clickAndSettle(tenant.submitButton);
        assertEquals("请选择租赁期", toast());

        clickAndSettle(tenant.leaseEndText);
        assertEquals("请先选择租赁起始时间", toast());
        date(tenant.leaseStartText, 0);
        date(tenant.leaseEndText, 1);
        // Picking the same start again keeps the 10-character end date already chosen.
        date(tenant.leaseStartText, 0);
        assertEquals(10, tenant.leaseEndDate.length());
        // Moving the start two years later clears the end date.
        date(tenant.leaseStartText, 2);
        assertEquals("", tenant.leaseEndDate);
        // An end on the offered day now falls before the start and is rejected.
        date(tenant.leaseEndText, 0);
        assertEquals("租赁结束时间不能早于开始时间", toast());
    }
}
