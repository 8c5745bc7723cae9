/*
 * Drives the fee payment screen for one resident, covering three goods, point deduction and both
 * payment buttons. open builds the screen as the renewal list would and waits for the three goods
 * to load. points opens the deduction dialog from the points text, types an amount and confirms
 * it, then returns the dialog so callers can check whether it closed. setUp clears
 * PaidPayTask.paid, so an Alipay payment answers unpaid unless a test sets the flag first, and
 * logs in 13800000001. The deduction rules are: at least 100 points, in multiples of 100, no more
 * than the available points and no more than the price, at 100 points per yuan.
 */
package com.lorlemex.rentalhouse;

import static com.lorlemex.rentalhouse.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lorlemex.rentalhouse.view.activity.BrowserActivity;
import com.lorlemex.rentalhouse.view.activity.PayOrderActivity;
import com.lorlemex.rentalhouse.view.dialog.CWarningDialog;
import com.lorlemex.rentalhouse.view.dialog.PointDeudctionDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Pay one user's fee. The class's own config (Alipay instrumented) gives it its own sandbox and
 * so its own stand-in server, which BatchPayTest (and InstallTest's paid order) share.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.PaidPayTask.class, instrumentedPackages = "com.alipay")
public class PayOrderTest {

    @Before
    public void setUp() {
        // The flag is static and shared between tests. Resetting it here keeps one test's paid
        // answer out of the next.
        TestSupport.PaidPayTask.paid = false;
        login("13800000001");
    }

    /** As the tenant renewal list opens it for 李租客's row. */
    static PayOrderActivity open() {
        // User U1002 in building B1001 with lease type 0. The daily building in PersonListTest,
        // with lease type 1, gets two goods instead of three.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayOrderActivity.class)
                .putExtra("userId", "U1002").putExtra("cellphone", "").putExtra("buildingId", "B1001").putExtra("leaseType", 0);
        PayOrderActivity pay = Robolectric.buildActivity(PayOrderActivity.class, intent).setup().get();
        // Goods load asynchronously, and tests click goodsList children by index, so all three
        // must be present first.
        waitFor(() -> pay.goodsItems.size() == 3);
        return pay;
    }

    /**
     * The dialog is taken as the latest one right after the click, so it must be the one pointText
     * opened.
     */
    static PointDeudctionDialog points(PayOrderActivity pay, String input) {
        click(pay.pointText);
        PointDeudctionDialog dialog = (PointDeudctionDialog) ShadowDialog.getLatestDialog();
        dialog.inputField.setText(input);
        click(dialog.confirmButton);
        return dialog;
    }

    @Test
    public void payOneUsersFeeWithPointsEndsUnpaid() {
        PayOrderActivity pay = open();
        String screen = screenText(pay);
        assertTrue(screen, screen.contains("人脸门禁使用费 | 幸福公寓1栋101 李租客 | 门禁使用有效期："));
        assertTrue(screen, screen.contains("¥5.0元 | 1个月") && screen.contains("¥15.0元 | 3个月") && screen.contains("¥50.0元 | 12个月"));
        // The user has 500 available points, converted at 100 points per yuan.
        assertEquals("可用积分500 (100积分抵扣1元)", pay.pointText.getText().toString());
        assertTrue(pay.agreementCheckBox.isChecked());

        // Child 1 is the 3-month item at ¥15. Deducting 300 points takes 3 yuan off, giving 15 − 3
        // = 12.
        click(pay.goodsList.getChildAt(1));
        assertEquals("￥15.0", pay.priceText.getText().toString());
        PointDeudctionDialog dialog = points(pay, "300");
        // A valid amount closes the dialog and updates both the points text and the price.
        assertFalse(dialog.isShowing());
        assertEquals("使用300积分，抵扣3元", pay.pointText.getText().toString());
        assertEquals("￥12.0", pay.priceText.getText().toString());

        // Alipay: the server makes the trade, the stand-in answers unpaid
        click(pay.aliPayButton);
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // WeChat: the server gives a prepay id and the real SDK finds no WeChat app; nothing is reported
        click(pay.wxPayButton);
        // The WeChat attempt ends when its subscription is unsubscribed. Afterwards the point
        // dialog is still the latest dialog and the screen stays open, so no result was shown.
        waitFor(() -> pay.wxPayCallback.isUnsubscribed());
        settle();
        assertTrue(ShadowDialog.getLatestDialog() == dialog && !pay.isFinishing());

        // a refresh reloads the goods and their points, and drops the deduction chosen before
        pull(pay.springView, 400);
        waitFor(() -> "可用积分500 (100积分抵扣1元)".equals(pay.pointText.getText().toString()));
        // usePoint is back to 0, so a later payment carries no deduction.
        assertEquals(0, pay.usePoint);
    }

    @Test
    public void paidAlipayShowsTheSuccessDialogWhichCloses() {
        // Set before open, so the first Alipay answer is paid.
        TestSupport.PaidPayTask.paid = true;
        PayOrderActivity pay = open();
        click(pay.goodsList.getChildAt(0));
        click(pay.aliPayButton);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CWarningDialog);
        CWarningDialog dialog = (CWarningDialog) ShadowDialog.getLatestDialog();
        // Item 0 is the 1-month goods at ¥5, which the success dialog shows as the amount.
        assertEquals("[交费成功, ✕, 金额：￥5.0元, 知道了]", texts(dialog()).toString());
        click(dialog.confirmButton);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void payNeedsAnAmountAndTheAgreement() {
        PayOrderActivity pay = open();
        // With no item chosen, both payment and the points text answer with the same toast asking
        // the user to choose an amount.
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
        // Neither callback is created when a check fails, so no payment request was started.
        assertTrue(pay.aliPayCallback == null && pay.wxPayCallback == null);

        click(pay.loadButton);
        // The load button opens the agreement in the browser under its title.
        assertEquals("人脸录入协议", opened(pay, BrowserActivity.class).getStringExtra("title"));
    }

    @Test
    public void pointsDeductionKeepsToItsBounds() {
        PayOrderActivity pay = open();
        click(pay.goodsList.getChildAt(0));   // ¥5: at most 500 points
        int toasts = ShadowToast.shownToastCount();
        // Empty input is ignored. The dialog stays open and no new toast is counted.
        PointDeudctionDialog dialog = points(pay, "");
        assertTrue(dialog.isShowing() && ShadowToast.shownToastCount() == toasts);
        assertEquals("[积分抵扣, ✕, 可用积分：500, 取消, 确定]", texts(dialog()).toString());
        dialog.inputField.setText("50");
        click(dialog.confirmButton);
        // The checks run in order against 500 available points. 50 is below the minimum, 250 is
        // not a multiple of 100, and 600 exceeds what is available.
        assertEquals("输入积分不可低于100", ShadowToast.getTextOfLatestToast());
        dialog.inputField.setText("250");
        click(dialog.confirmButton);
        assertEquals("请输入100的倍数", ShadowToast.getTextOfLatestToast());
        dialog.inputField.setText("600");
        click(dialog.confirmButton);
        assertEquals("输入积分不可大于可用积分", ShadowToast.getTextOfLatestToast());
        click(dialog.cancelButton);

        // With 2000 available, 600 passes the earlier checks and reaches the price check, since
        // 600 points would take 6 yuan off a ¥5 price.
        pay.goodsResp.setAvailablePoint(2000);
        points(pay, "600");
        assertEquals("输入积分抵扣不能超过应付金额", ShadowToast.getTextOfLatestToast());
        click(((PointDeudctionDialog) ShadowDialog.getLatestDialog()).closeView);

        // exactly one unit of points: the dialog is still set up (was a crash with '>')
        pay.goodsResp.setAvailablePoint(100);
        dialog = points(pay, "100");
        // The hint shows 100 available, the dialog closes, and the deduction is 1 yuan.
        assertTrue(!dialog.isShowing() && "可用积分：100".equals(dialog.hintText.getText().toString()));
        assertEquals("使用100积分，抵扣1元", pay.pointText.getText().toString());
        assertEquals(100, pay.usePoint);

        // another amount drops the deduction
        click(pay.goodsList.getChildAt(1));
        assertEquals(0, pay.usePoint);
        assertEquals("￥15.0", pay.priceText.getText().toString());

        // With fewer than 100 available points, the points text only shows a toast and no dialog
        // opens.
        pay.goodsResp.setAvailablePoint(50);
        click(pay.pointText);
        assertEquals("积分小于100，不能抵扣", ShadowToast.getTextOfLatestToast());
    }
}
