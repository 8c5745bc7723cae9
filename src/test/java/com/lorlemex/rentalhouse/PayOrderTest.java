package com.lorlemex.rentalhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import app.ui.callback.ArrearsCallback;

import com.alipay.sdk.app.PayTask;
import com.lorlemex.rentalhouse.bean.resp.PersonListItemResp;
import com.lorlemex.rentalhouse.view.activity.BrowserActivity;
import com.lorlemex.rentalhouse.view.activity.DetailActivity;
import com.lorlemex.rentalhouse.view.activity.EnrollmentDetailActivity;
import com.lorlemex.rentalhouse.view.activity.PayOrderActivity;
import com.lorlemex.rentalhouse.view.activity.PersonListActivity;
import com.lorlemex.rentalhouse.view.dialog.AWarningDialog;
import com.lorlemex.rentalhouse.view.dialog.CWarningDialog;
import com.lorlemex.rentalhouse.view.dialog.PointDeudctionDialog;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * J26 pay one user's fee, and the arrears / enrolment prompts that open it. The class's own config
 * (Alipay instrumented) gives it its own sandbox and so its own stand-in server: the prompt test
 * submits and approves seed application A2004, which other classes must still find rejected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PayOrderTest.PaidPayTask.class, instrumentedPackages = "com.alipay")
public class PayOrderTest {

    /** Test-only: the Alipay stand-in answers unpaid unless a test sets {@code paid}. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        static boolean paid;
        @RealObject PayTask real;

        @Implementation
        public Map<String, String> payV2(String orderInfo, boolean showLoading) {
            if (!paid) {
                return reflector(PayTaskReflector.class, real).payV2(orderInfo, showLoading);
            }
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            result.put("result", "{}");
            result.put("memo", "");
            return result;
        }

        @ForType(PayTask.class)
        interface PayTaskReflector {
            @Direct
            Map<String, String> payV2(String orderInfo, boolean showLoading);
        }
    }

    @Before
    public void setUp() {
        PaidPayTask.paid = false;
        TestSupport.useServer();
        TestSupport.login("13800000001");
    }

    /** The screens' buttons ignore a second tap within 400 ms (real time). */
    static void click(View view) {
        try {
            Thread.sleep(410);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }

    /** As the tenant renewal list opens it for 李租客's row. */
    static PayOrderActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayOrderActivity.class)
                .putExtra("userId", "U1002").putExtra("cellphone", "").putExtra("buildingId", "B1001").putExtra("leaseType", 0);
        PayOrderActivity pay = Robolectric.buildActivity(PayOrderActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> pay.goodsItems.size() == 3);
        return pay;
    }

    static PointDeudctionDialog points(PayOrderActivity pay, String input) {
        click(pay.pointText);
        PointDeudctionDialog dialog = (PointDeudctionDialog) ShadowDialog.getLatestDialog();
        dialog.inputField.setText(input);
        click(dialog.confirmButton);
        return dialog;
    }

    static String dialogText(Dialog dialog) {
        return TestSupport.texts(dialog.getWindow().getDecorView()).toString();
    }

    @Test
    public void payOneUsersFeeWithPointsEndsUnpaid() {
        PayOrderActivity pay = open();
        String screen = TestSupport.screenText(pay);
        assertTrue(screen, screen.contains("人脸门禁使用费 | 幸福公寓1栋101 李租客 | 门禁使用有效期："));
        assertTrue(screen, screen.contains("¥5.0元 | 1个月") && screen.contains("¥15.0元 | 3个月") && screen.contains("¥50.0元 | 12个月"));
        assertEquals("可用积分500 (100积分抵扣1元)", pay.pointText.getText().toString());
        assertTrue(pay.agreementCheckBox.isChecked());

        click(pay.goodsList.getChildAt(1));
        assertEquals("￥15.0", pay.priceText.getText().toString());
        PointDeudctionDialog dialog = points(pay, "300");
        assertFalse(dialog.isShowing());
        assertEquals("使用300积分，抵扣3元", pay.pointText.getText().toString());
        assertEquals("￥12.0", pay.priceText.getText().toString());

        // Alipay: the server makes the trade, the stand-in answers unpaid
        click(pay.aliPayButton);
        TestSupport.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // WeChat: the server gives a prepay id and the real SDK finds no WeChat app; nothing is reported
        click(pay.wxPayButton);
        TestSupport.waitFor(() -> pay.wxPayCallback.isUnsubscribed());
        TestSupport.settle();
        assertTrue(ShadowDialog.getLatestDialog() == dialog && !pay.isFinishing());
    }

    @Test
    public void paidAlipayShowsTheSuccessDialogWhichCloses() {
        PaidPayTask.paid = true;
        PayOrderActivity pay = open();
        click(pay.goodsList.getChildAt(0));
        click(pay.aliPayButton);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CWarningDialog);
        CWarningDialog dialog = (CWarningDialog) ShadowDialog.getLatestDialog();
        assertEquals("[交费成功, ✕, 金额：￥5.0元, 知道了]", dialogText(dialog));
        click(dialog.confirmButton);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void payNeedsAnAmountAndTheAgreement() {
        PayOrderActivity pay = open();
        click(pay.aliPayButton);
        assertEquals("请选择金额", ShadowToast.getTextOfLatestToast());
        click(pay.pointText);
        assertEquals("请选择金额", ShadowToast.getTextOfLatestToast());

        click(pay.goodsList.getChildAt(0));
        pay.agreementCheckBox.setChecked(false);
        click(pay.aliPayButton);
        assertEquals("请阅读《人脸识别门禁服务协议》", ShadowToast.getTextOfLatestToast());
        click(pay.wxPayButton);
        assertEquals("请阅读《人脸识别门禁服务协议》", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.aliPayCallback == null && pay.wxPayCallback == null);

        click(pay.loadButton);
        TestSupport.waitFor(() -> org.robolectric.Shadows.shadowOf(pay).peekNextStartedActivity() != null);
        Intent agreement = TestSupport.nextStarted(pay);
        assertEquals(BrowserActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("人脸录入协议", agreement.getStringExtra("title"));
    }

    @Test
    public void pointsDeductionKeepsToItsBounds() {
        PayOrderActivity pay = open();
        click(pay.goodsList.getChildAt(0));   // ¥5: at most 500 points
        int toasts = ShadowToast.shownToastCount();
        PointDeudctionDialog dialog = points(pay, "");
        assertTrue(dialog.isShowing() && ShadowToast.shownToastCount() == toasts);
        assertEquals("[积分抵扣, ✕, 可用积分：500, 取消, 确定]", dialogText(dialog));
        dialog.inputField.setText("50");
        click(dialog.confirmButton);
        assertEquals("输入积分不可低于100", ShadowToast.getTextOfLatestToast());
        dialog.inputField.setText("250");
        click(dialog.confirmButton);
        assertEquals("请输入100的倍数", ShadowToast.getTextOfLatestToast());
        dialog.inputField.setText("600");
        click(dialog.confirmButton);
        assertEquals("输入积分不可大于可用积分", ShadowToast.getTextOfLatestToast());
        click(dialog.cancelButton);

        pay.goodsResp.setAvailablePoint(2000);
        points(pay, "600");
        assertEquals("输入积分抵扣不能超过应付金额", ShadowToast.getTextOfLatestToast());
        click(((PointDeudctionDialog) ShadowDialog.getLatestDialog()).closeView);

        // exactly one unit of points: the dialog is still set up (was a crash with '>')
        pay.goodsResp.setAvailablePoint(100);
        dialog = points(pay, "100");
        assertTrue(!dialog.isShowing() && "可用积分：100".equals(dialog.hintText.getText().toString()));
        assertEquals("使用100积分，抵扣1元", pay.pointText.getText().toString());
        assertEquals(100, pay.usePoint);

        // another amount drops the deduction
        click(pay.goodsList.getChildAt(1));
        assertEquals(0, pay.usePoint);
        assertEquals("￥15.0", pay.priceText.getText().toString());

        pay.goodsResp.setAvailablePoint(50);
        click(pay.pointText);
        assertEquals("积分小于100，不能抵扣", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void arrearsAndEnrolmentPromptsOpenPaymentWithTheirExtras() {
        // arrears before adding a daily tenant: the server says the daily fee is unpaid
        Intent daily = new Intent(RuntimeEnvironment.getApplication(), PersonListActivity.class)
                .putExtra("buildId", "B1002").putExtra("buildName", "幸福公寓2栋（日租）").putExtra("leaseType", 1);
        PersonListActivity dailyList = Robolectric.buildActivity(PersonListActivity.class, daily).setup().get();
        TestSupport.settle();
        new ArrearsCallback(dailyList, dailyList, false).onSuccess(false);
        AWarningDialog arrears = (AWarningDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogText(arrears).startsWith("[欠费提醒"));
        click(arrears.confirmButton);
        Intent pay = TestSupport.nextStarted(dailyList);
        assertPayExtras(pay, "U1001", "13800000001", "B1002", 1);
        PayOrderActivity dailyPay = Robolectric.buildActivity(PayOrderActivity.class, pay).setup().get();
        TestSupport.waitFor(() -> dailyPay.goodsItems.size() == 2);
        assertTrue(dailyPay.tenantView.getText().toString().startsWith("幸福公寓2栋（日租）"));

        // enrolment summary submitted: "代付" pays for the new resident
        Intent list = new Intent(RuntimeEnvironment.getApplication(), PersonListActivity.class)
                .putExtra("buildId", "B1001").putExtra("buildName", "幸福公寓1栋").putExtra("leaseType", 0);
        PersonListActivity persons = Robolectric.buildActivity(PersonListActivity.class, list).setup().get();
        TestSupport.waitFor(() -> !persons.persons.isEmpty());
        PersonListItemResp person = null;
        for (PersonListItemResp p : persons.persons) {
            if ("A2004".equals(p.getId())) {
                person = p;
            }
        }
        Intent summary = new Intent(persons, EnrollmentDetailActivity.class).putExtra("info", person).putExtra("leaseType", 0);
        EnrollmentDetailActivity enrol = Robolectric.buildActivity(EnrollmentDetailActivity.class, summary).setup().get();
        TestSupport.settle();
        click(enrol.applyButton);
        assertPayExtras(payPrompt(enrol), "U1006", "13900000007", "B1001", 0);

        // the owner approves the application: "代付" likewise
        Intent detail = new Intent(persons, DetailActivity.class).putExtra("info", person).putExtra("leaseType", 0);
        DetailActivity audit = Robolectric.buildActivity(DetailActivity.class, detail).setup().get();
        TestSupport.settle();
        click(audit.confirmButton);
        assertPayExtras(payPrompt(audit), "U1006", "13900000007", "B1001", 0);
    }

    /** Waits for the "是否代付" dialog, taps 代付 and returns what it started. */
    private static Intent payPrompt(Activity activity) {
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CWarningDialog
                && ShadowDialog.getLatestDialog().isShowing());
        CWarningDialog dialog = (CWarningDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogText(dialog).startsWith("[是否代付"));
        click(dialog.confirmButton);
        assertTrue(activity.isFinishing());
        return TestSupport.nextStarted(activity);
    }

    private static void assertPayExtras(Intent intent, String userId, String cellphone, String buildingId, int leaseType) {
        assertEquals(PayOrderActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(userId, intent.getStringExtra("userId"));
        assertEquals(cellphone, intent.getStringExtra("cellphone"));
        assertEquals(buildingId, intent.getStringExtra("buildingId"));
        assertEquals(leaseType, intent.getIntExtra("leaseType", -9));
    }
}
