/*
 * Tests the pay-on-behalf flow across two screens: OrderBehalfListActivity lists tenants by
 * building and passes the ticked users on in a GoodsBatchListRep extra, and
 * MorePeoplePayOrderActivity prices 1, 3 and 12 month terms for those users, applies a point
 * deduction and pays. The tests treat PaidPayTask.paid as the payment outcome: false ends in a
 * failure toast and true in the success dialog. openList, openBatch and started wait for each
 * screen's data before any click.
 */
package com.lorlemex.rentalhouse;

import static com.lorlemex.rentalhouse.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlemex.rentalhouse.bean.req.GoodsBatchInfoReq;
import com.lorlemex.rentalhouse.bean.req.GoodsBatchListRep;
import com.lorlemex.rentalhouse.bean.resp.OrderBehalfListResp;
import com.lorlemex.rentalhouse.view.activity.BrowserActivity;
import com.lorlemex.rentalhouse.view.activity.MorePeoplePayOrderActivity;
import com.lorlemex.rentalhouse.view.activity.OrderBehalfListActivity;
import com.lorlemex.rentalhouse.view.dialog.CWarningDialog;
import com.lorlemex.rentalhouse.view.dialog.PointDeudctionDialog;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Batch pay on behalf: choose users, then pay their fees together. Same config (and so same stand-in server) as PayOrderTest. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.PaidPayTask.class, instrumentedPackages = "com.alipay")
public class BatchPayTest {

    @Before
    public void setUp() {
        // The flag is static, so it is reset here; otherwise a paid test would carry success into
        // the next test.
        TestSupport.PaidPayTask.paid = false;
        login("13800000001");
    }

    static OrderBehalfListActivity openList() {
        OrderBehalfListActivity list = Robolectric.buildActivity(OrderBehalfListActivity.class).setup().get();
        // Waits for the tenant rows and for both buildings, then settles the rest of the UI.
        waitFor(() -> !list.orders.isEmpty() && list.signs.size() == 2);
        settle();
        return list;
    }

    static int rowOf(OrderBehalfListActivity list, String name) {
        for (int i = 0; i < list.orders.size(); i++) {
            // Matches on the tenant's real name and returns -1 when the row is absent, for example
            // after the arrears filter.
            if (name.equals(list.orders.get(i).getRealName())) {
                return i;
            }
        }
        return -1;
    }

    static View check(OrderBehalfListActivity list, int row) {
        // getChildAt counts laid-out children, so row works as an adapter index only while the
        // list shows its first row at the top.
        return list.recyclerView.getChildAt(row).findViewById(R.id.check);
    }

    /** What the list passes on for these users of 幸福公寓1栋. */
    static MorePeoplePayOrderActivity openBatch(String... userIds) {
        GoodsBatchListRep rep = new GoodsBatchListRep();
        List<GoodsBatchInfoReq> users = new ArrayList<>();
        for (String userId : userIds) {
            // Every user is placed in building B1001, as the list screen does for that building's
            // tenants.
            users.add(new GoodsBatchInfoReq(userId, "B1001"));
        }
        rep.setGoodsPayQueryList(users);
        // Uses the same extra key the list writes, so started() receives what a tick-and-pay would
        // pass.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MorePeoplePayOrderActivity.class).putExtra("GoodsBatchListRep", rep);
        return started(intent);
    }

    static MorePeoplePayOrderActivity started(Intent intent) {
        MorePeoplePayOrderActivity batch = Robolectric.buildActivity(MorePeoplePayOrderActivity.class, intent).setup().get();
        // All three price options, one per term, must be loaded before prices are read.
        waitFor(() -> batch.goodsItems.size() == 3);
        settle();
        return batch;
    }

    @Test
    public void chooseUsersAndPayTheirFeesTogether() {
        OrderBehalfListActivity list = openList();
        int li = rowOf(list, "李租客");
        // The row shows the name, then the building and room, then the lease validity text.
        assertTrue(texts(list.recyclerView.getChildAt(li)).toString().startsWith("[李租客, 幸福公寓1栋101, 租赁合同有效期："));
        click(check(list, li));
        click(list.payButton);
        Intent next = nextStarted(list);
        GoodsBatchListRep rep = (GoodsBatchListRep) next.getSerializableExtra("GoodsBatchListRep");
        assertEquals(0, rep.getLeaseType());
        assertEquals(1, rep.getGoodsPayQueryList().size());
        assertEquals("U1002", rep.getGoodsPayQueryList().get(0).getUserId());
        assertEquals("B1001", rep.getGoodsPayQueryList().get(0).getBuildingId());

        MorePeoplePayOrderActivity batch = started(next);
        String screen = screenText(batch);
        // Prices for one tenant: 5.0, 15.0 and 50.0 for 1, 3 and 12 months.
        assertTrue(screen, screen.startsWith("‹ | 人脸门禁使用费 | 共计租户1 人 | ¥5.0元 | 1个月 | ¥15.0元 | 3个月 | ¥50.0元 | 12个月"));
        assertTrue(batch.agreementCheckBox.isChecked());
        click(batch.recyclerView.getChildAt(1));
        // Child 1 is the 3-month option, priced 15.0.
        assertEquals("￥15.0", batch.priceText.getText().toString());
        click(batch.pointDeductText);
        PointDeudctionDialog dialog = (PointDeudctionDialog) ShadowDialog.getLatestDialog();
        dialog.inputField.setText("200");
        click(dialog.confirmButton);
        // 200 points deduct 2 yuan, which brings 15.0 down to 13.0, so 100 points make one yuan.
        assertEquals("使用200积分，抵扣2元", batch.pointDeductText.getText().toString());
        assertEquals("￥13.0", batch.priceText.getText().toString());

        click(batch.payButton);
        // With paid false, the payment ends in the failure toast.
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        click(batch.pointPayButton);
        // Once pointPayCallback is unsubscribed the point payment request has ended; the points
        // dialog is still the latest dialog and the screen stays open.
        waitFor(() -> batch.pointPayCallback.isUnsubscribed());
        settle();
        assertTrue(ShadowDialog.getLatestDialog() == dialog && !batch.isFinishing());
    }

    @Test
    public void paidBatchChargesTheShownTotalAndShowsTheSuccessDialogWhichCloses() throws Exception {
        TestSupport.PaidPayTask.paid = true;
        MorePeoplePayOrderActivity batch = openBatch("U1002", "U1004");
        String screen = screenText(batch);
        // Two tenants double each price: 10.0, 30.0 and 100.0.
        assertTrue(screen, screen.contains("共计租户2 人 | ¥10.0元 | 1个月 | ¥30.0元 | 3个月 | ¥100.0元 | 12个月"));
        click(batch.recyclerView.getChildAt(1));
        click(batch.pointDeductText);
        PointDeudctionDialog points = (PointDeudctionDialog) ShadowDialog.getLatestDialog();
        points.inputField.setText("100");
        click(points.confirmButton);
        // The 3-month 30.0 less 1 yuan for 100 points gives 29.0.
        assertEquals("￥29.0", batch.priceText.getText().toString());
        click(batch.payButton);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CWarningDialog);
        // the trade charges what the screen showed
        assertTrue(URLDecoder.decode(TestSupport.PaidPayTask.lastOrderInfo, "UTF-8").contains("\"total_amount\":\"29.00\""));
        CWarningDialog dialog = (CWarningDialog) ShadowDialog.getLatestDialog();
        assertEquals("[交费成功, ✕, 金额：￥29.0元, 知道了]", texts(dialog()).toString());
        // The success dialog's confirm button also finishes the pay screen.
        click(dialog.confirmButton);
        assertTrue(batch.isFinishing());
    }

    @Test
    public void usersAreTickedFilteredAndRefreshed() {
        OrderBehalfListActivity list = openList();
        click(list.payButton);
        assertEquals("请选择缴费用户", ShadowToast.getTextOfLatestToast());
        // Paying with nobody ticked shows a toast and starts nothing.
        assertNull(nextStarted(list));

        // select all, then untick and tick one row: the tabs follow
        click(list.selectAllView);
        for (OrderBehalfListResp o : list.orders) {
            assertTrue(o.getCheck());
        }
        click(check(list, 0));
        // After a single untick the none tab is selected, even though the other rows stay ticked.
        assertTrue(list.selectNoneTab.isSelected() && !list.selectAllTab.isSelected());
        click(check(list, 0));
        assertTrue(list.selectAllTab.isSelected() && !list.selectNoneTab.isSelected());
        click(list.selectNoneView);
        for (OrderBehalfListResp o : list.orders) {
            assertFalse(o.getCheck());
        }
        assertTrue(list.selectNoneTab.isSelected() && !list.selectAllTab.isSelected());

        // the dropdown filters: 已欠费 leaves out 李租客, who has paid
        click(list.buildingView);
        ListView options = list.buildingPopup.getContentView().findViewById(R.id.list);
        // Option position 1 is the in-arrears filter, shown as the dropdown label afterwards.
        options.performItemClick(null, 1, 1);
        settle();
        assertEquals("已欠费", list.buildingView.getText().toString());
        assertEquals(-1, rowOf(list, "李租客"));

        // the building popup: the daily-rent building has no tenants to pay for
        click(list.signView);
        RecyclerView buildings = list.signPopup.getContentView().findViewById(R.id.content);
        assertEquals(2, buildings.getAdapter().getItemCount());
        // The popup list is measured and laid out by hand so that getChildAt(1) returns the second
        // building's row.
        buildings.measure(0, 0);
        buildings.layout(0, 0, 500, 500);
        click(buildings.getChildAt(1));
        settle();
        assertEquals("幸福公寓2栋（日租）", list.signView.getText().toString());
        // signId takes the chosen building's id.
        assertEquals("B1002", list.signId);
        assertTrue(list.orders.isEmpty());

        // pull down: the label is cleared and each building is listed once
        Object before = list.buildsCallback;
        // After a pull of 400, a new buildsCallback that is already unsubscribed means the reload
        // has finished.
        pull(list.springView, 400);
        waitFor(() -> list.buildsCallback != before && list.buildsCallback.isUnsubscribed());
        // Still two buildings after the reload, so the refresh replaced the list rather than
        // appending to it.
        assertEquals(2, list.signs.size());
        assertEquals("", list.buildingView.getText().toString());
    }

    @Test
    public void batchPayNeedsAnAmountAndTheAgreement() {
        MorePeoplePayOrderActivity batch = openBatch("U1002");
        // All three actions need an amount chosen first, and none of them starts a request without
        // one.
        for (View button : new View[] {batch.payButton, batch.pointPayButton, batch.pointDeductText}) {
            click(button);
            assertEquals("请选择金额", ShadowToast.getTextOfLatestToast());
        }
        click(batch.recyclerView.getChildAt(0));
        // Unticking the agreement blocks both pay actions even after an amount is chosen.
        batch.agreementCheckBox.setChecked(false);
        for (View button : new View[] {batch.payButton, batch.pointPayButton}) {
            click(button);
            assertEquals("请阅读《人脸识别门禁服务协议》", ShadowToast.getTextOfLatestToast());
        }
        // Both callbacks are still null, so neither payment request was made.
        assertTrue(batch.payCallback == null && batch.pointPayCallback == null);

        click(batch.pointsButton);
        assertEquals("人脸录入协议", opened(batch, BrowserActivity.class).getStringExtra("title"));

        // With fewer than 100 available points, the deduction is refused with a toast.
        batch.goodsInfo.setAvailablePoint(50);
        click(batch.pointDeductText);
        assertEquals("积分小于100", ShadowToast.getTextOfLatestToast());
    }
}
