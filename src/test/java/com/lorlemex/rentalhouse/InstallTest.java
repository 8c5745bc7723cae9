/*
 * Walks the purchase of a door access installation against the test server: the service list, the
 * application form with SMS code, area and address, the accessory selection, and the order detail
 * with payment. Submitting the form also logs the applicant in, which the first test checks and
 * the third confirms does not happen when validation fails. The second test shadows the payment
 * SDK so an order reports as paid and the success dialog appears. The third test holds back the IO
 * scheduler so the types never arrive, then checks the form's missing-area and ID-format messages.
 */
package com.lorlemex.rentalhouse;

import static com.lorlemex.rentalhouse.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import app.activity.ActivityStack;
import app.push.util.PushUtils;

import com.lorlemex.rentalhouse.bean.req.ApplyInstallInfoReq;
import com.lorlemex.rentalhouse.bean.resp.ApplyInstallTypeResp;
import com.lorlemex.rentalhouse.view.activity.MainActivity;
import com.lorlemex.rentalhouse.view.activity.install.ApplyInstallActivity;
import com.lorlemex.rentalhouse.view.activity.install.ApplyInstallDetailActivity;
import com.lorlemex.rentalhouse.view.activity.install.ApplyInstallDeviceActivity;
import com.lorlemex.rentalhouse.view.activity.install.ApplyInstallServiceActivity;
import com.lorlemex.rentalhouse.view.dialog.CWarningDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** Install services → application (SMS, register-login) → devices → order detail and pay. */
@RunWith(RobolectricTestRunner.class)
public class InstallTest {

    @Before
    public void setUp() {
        useServer();
    }

    /** Fills the application form as a user would; the area only when asked. */
    private static void fill(ApplyInstallActivity apply, String phone, boolean area) {
        apply.nameEdit.setText("赵报装");
        apply.idEdit.setText("44011319900101123X");
        apply.phoneEdit.setText(phone);
        click(apply.sendCodeButton);
        // Waits until the send button is disabled before reading the server's SMS record, so the
        // code has been requested.
        waitFor(() -> !apply.sendCodeButton.isEnabled());
        apply.codeEdit.setText(server.lastSmsCode(phone));
        // When area is false, submitting stops at the street check, as the third test relies on.
        if (area) {
            click(apply.areaButton);
            // Confirming the area picker without changing it takes its default selection, which
            // the first test expects to be 广州市番禺区市桥街道.
            tap(apply.areaPicker.getDialog().getWindow().getDecorView(), "确定");
        }
        apply.addressEdit.setText("光明路2号");
        apply.remarkEdit.setText("尽快安装");
    }

    @Test
    public void applyChooseDevicesAndPay() {
        ApplyInstallServiceActivity service = Robolectric.buildActivity(ApplyInstallServiceActivity.class).setup().get();
        // Waits until the service types have loaded and one is selected, because applying with
        // none selected is refused.
        waitFor(() -> service.selectedType != null);
        assertTrue(screenText(service).contains("人脸识别门禁（双门） | ￥3599.0"));
        // The second service row is the type whose id is "2", the one the form receives.
        click(service.serviceList.getChildAt(1));
        click(service.applyButton);
        Intent toApply = nextStarted(service);
        assertEquals("2", ((ApplyInstallTypeResp) toApply.getSerializableExtra("installType")).getInstallType());

        ApplyInstallActivity apply = Robolectric.buildActivity(ApplyInstallActivity.class, toApply).setup().get();
        // The area names must be loaded before the picker in fill can offer a selection.
        waitFor(() -> !apply.areaNames.isEmpty());
        fill(apply, "13700000033", true);
        assertEquals("广州市番禺区市桥街道", apply.areaButton.getText().toString());
        click(apply.submitButton);
        Intent toDevices = opened(apply, ApplyInstallDeviceActivity.class);
        // Submitting the application leaves the applicant logged in.
        assertTrue(PushUtils.isLoggedIn(apply));

        ApplyInstallDeviceActivity devices = Robolectric.buildActivity(ApplyInstallDeviceActivity.class, toDevices).setup().get();
        waitFor(() -> devices.recyclerView.getChildCount() > 0);
        // Picking the first accessory adds ￥120.00 to ￥3599.00, giving a total of ￥3719.00.
        click(devices.recyclerView.getChildAt(0));
        assertEquals("配件：￥120.00    合计：￥3719.00", devices.totalText.getText().toString());
        click(devices.submitButton);

        ApplyInstallDetailActivity detail = Robolectric.buildActivity(ApplyInstallDetailActivity.class,
                opened(devices, ApplyInstallDetailActivity.class)).setup().get();
        waitFor(() -> detail.installInfo != null);
        String screen = screenText(detail);
        assertTrue(screen, screen.contains("待支付 | 报装类型 | 人脸识别门禁（双门） | 客户姓名 | 赵报装 | 联系电话 | 13700000033"));
        // The detail shows the same sums with one decimal place.
        assertTrue(screen, screen.contains("配件费用 | ￥120.0 | 合计 | ￥3719.0"));
        // the billing stand-in leaves the order unpaid
        click(detail.payButton);
        waitFor(() -> ShadowToast.showedToast("支付失败"));
        // After the failed payment the pay layout stays visible.
        assertEquals(View.VISIBLE, detail.payLayout.getVisibility());
    }

    @Test
    @Config(shadows = TestSupport.PaidPayTask.class, instrumentedPackages = "com.alipay")
    public void paidOrderShowsTheDialogWhoseButtonGoesHome() {
        // paid is a static flag on the shadow and is set before any payment starts.
        TestSupport.PaidPayTask.paid = true;
        login("13800000003");
        // The order is created directly through the API as the logged-in account, and its id opens
        // the detail screen.
        String id = data(api().createInstallWorkOrder(new ApplyInstallInfoReq("1", "王房东", "13800000003",
                "440113198001011234", "440305001", "海岸路3号", "", 1)).toBlocking().single()).getAsJsonObject().get("id").getAsString();
        // Clears the activity list in ActivityStack, so screens left by earlier tests are not in
        // it when the dialog's button goes home.
        ActivityStack.Holder.instance.activities.clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ApplyInstallDetailActivity detail = Robolectric.buildActivity(ApplyInstallDetailActivity.class,
                new Intent().putExtra("applyId", id)).setup().get();
        waitFor(() -> detail.installInfo != null);

        click(detail.payButton);
        // The success dialog appears only after the payment callback, so waitFor polls for it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CWarningDialog);
        CWarningDialog dialog = (CWarningDialog) ShadowDialog.getLatestDialog();
        assertEquals("支付成功", dialog.titleView.getText().toString());
        click(dialog.confirmButton);
        assertTrue(detail.isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void missingTypeAreaOrIdStopsTheApplication() {
        // apply before the types arrive (their request held back): nothing is selected
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.from(task -> { }));
        try {
            ApplyInstallServiceActivity waiting = Robolectric.buildActivity(ApplyInstallServiceActivity.class).setup().get();
            click(waiting.applyButton);
            assertEquals("参数缺失", ShadowToast.getTextOfLatestToast());
            assertNull(nextStarted(waiting));
        } finally {
            // The default IO scheduler is restored even if an assertion fails; otherwise later
            // requests in this JVM would never run.
            RxJavaHooks.setOnIOScheduler(null);
        }
        // opened without a type
        assertTrue(Robolectric.buildActivity(ApplyInstallActivity.class).setup().get().isFinishing());

        ApplyInstallServiceActivity service = Robolectric.buildActivity(ApplyInstallServiceActivity.class).setup().get();
        waitFor(() -> service.selectedType != null);
        click(service.applyButton);
        ApplyInstallActivity apply = next(service, ApplyInstallActivity.class);
        fill(apply, "13700000034", false);
        click(apply.submitButton);
        assertEquals("请选择对应的街道信息", ShadowToast.getTextOfLatestToast());
        // A lowercase x in the last place is rejected, while the uppercase X used in fill passed.
        apply.idEdit.setText("44011319900101123x");
        click(apply.submitButton);
        assertEquals("请输入合规的身份证号", ShadowToast.getTextOfLatestToast());
        settle();
        // With validation failing, no next screen is started and the applicant is not logged in.
        assertNull(nextStarted(apply));
        assertFalse(PushUtils.isLoggedIn(apply));
    }
}
