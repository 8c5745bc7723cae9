/*
 * Exercises the refund flow under Robolectric as a logged-in user: the refundable-orders tab, the
 * month-and-reason dialog, the success screen, and the refund-record tab with its detail and
 * cancel screens. Tests reach the pager either through the user centre in MainActivity or directly
 * with an empty orderId. They fetch each tab's fragment by its title from the pager adapter's
 * fragmentMap. Rows are found by content, the order id or the refund number, then scrolled into
 * view and read back, because their positions depend on server data. The server state is shared,
 * so each test that creates a pending refund also cancels it: the apply test through the API, the
 * cancel test through the detail screen.
 */
package com.lorlemex.rentalhouse;

import static com.lorlemex.rentalhouse.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.refund.list.RefundAccessFragment;
import app.refund.list.RefundApplyListFragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorlemex.rentalhouse.bean.req.RefundApplyReq;
import com.lorlemex.rentalhouse.bean.req.RefundCancelReq;
import com.lorlemex.rentalhouse.view.activity.MainActivity;
import com.lorlemex.rentalhouse.view.activity.refund.RefundDetailActivity;
import com.lorlemex.rentalhouse.view.activity.refund.RefundPagerActivity;
import com.lorlemex.rentalhouse.view.activity.refund.RefundSuccessActivity;
import com.lorlemex.rentalhouse.view.dialog.RefundChooseDialog;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Refundable orders and applying for a refund, refund records, detail and cancel. */
@RunWith(RobolectricTestRunner.class)
public class RefundTest {

    @Before
    public void setUp() {
        // Every test acts as this account. The refundable order and the pending-refund lookups
        // depend on it.
        login("13800000002");
    }

    private static RefundPagerActivity pager() {
        // An empty orderId opens the pager without a chosen order. The explicit component lets
        // show build the activity from this intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefundPagerActivity.class).putExtra("orderId", "");
        return show(RefundPagerActivity.class, intent);
    }

    /** The row of the 12-month order D3001 (paid by 李租客, refundable), scrolled into view. */
    private static View yearOrderRow(RefundAccessFragment access) {
        ExpandableListView list = access.expandableListView;
        // Groups are matched by the order id in the fragment's data, not by position, because the
        // group order comes from the server.
        for (int group = 0; group < access.refundList.size(); group++) {
            if ("D3001".equals(access.refundList.get(group).getId())) {
                // setSelectedGroup scrolls the group into view, and settle lets layout run before
                // any children are read.
                list.setSelectedGroup(group);
                settle();
                // The flat position counts groups and expanded children together. Subtracting the
                // first visible position turns it into an index among the current child views:
                // flat 7 with first visible 5 gives child 2.
                int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
                return list.getChildAt(flat - list.getFirstVisiblePosition());
            }
        }
        // The failure lists every visible text, so a missing order shows what was on screen.
        throw new AssertionError(texts(list).toString());
    }

    /** The record row of the refund with this number, scrolled into view. */
    private static View recordRow(RefundApplyListFragment records, String refundOrderSn) {
        // Each match is scrolled to and then searched for among the laid-out rows. If no row shows
        // the number, the loop goes on, and the test fails only after every entry has been tried.
        for (int i = 0; i < records.refundList.size(); i++) {
            if (refundOrderSn.equals(records.refundList.get(i).getRefundOrderSn())) {
                records.recyclerView.scrollToPosition(i);
                settle();
                // row finds the child whose texts include this label, wherever the RecyclerView
                // placed it.
                View row = row(records.recyclerView, "退款编号：" + refundOrderSn);
                if (row != null) {
                    return row;
                }
            }
        }
        throw new AssertionError(refundOrderSn + " not in " + texts(records.recyclerView));
    }

    private static String status(View recordRow) {
        return ((TextView) recordRow.findViewById(R.id.statusText)).getText().toString();
    }

    /** Picks "N个月" in the dialog's month list. */
    private static void chooseMonths(RefundChooseDialog dialog, int months) {
        // submitButton opens monthPopup. Its RecyclerView with id content lists the month options.
        click(dialog.submitButton);
        RecyclerView options = dialog.monthPopup.getContentView().findViewById(R.id.content);
        settle();
        // Options run from one month upward, so choosing 3 months clicks child index 2.
        click(options.getChildAt(months - 1));
    }

    private static String toastAfter(View button) {
        // Resetting first means a click that shows no toast returns null rather than an older
        // toast's text.
        ShadowToast.reset();
        click(button);
        settle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The user's refund that awaits audit, as the server keeps it. */
    private static JsonObject pending() {
        // Blocks on the first page of refund applies and returns the first entry whose status is
        // 1.
        JsonObject page = data(api().getRefundApplies(1, 10, 1).toBlocking().single()).getAsJsonObject();
        for (JsonElement e : page.getAsJsonArray("list")) {
            if (e.getAsJsonObject().get("status").getAsInt() == 1) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no pending refund");
    }

    @Test
    public void appliesForARefundFromTheRefundableOrders() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.menu_user));
        settle();
        // The refund entry in the user centre opens the pager, and the next started activity is
        // built from it.
        click(main.userCenterFragment.refundText);
        RefundPagerActivity pager = next(main, RefundPagerActivity.class);
        RefundAccessFragment access = (RefundAccessFragment) pager.adapter.fragmentMap.get("退费门禁");
        // The D3001 row shows its address, the paying tenant and ten refundable months.
        assertTrue(texts(yearOrderRow(access)).containsAll(Arrays.asList("幸福公寓1栋101", "李租客", "可退月数：10个月")));

        // The row's button shows the fragment's refundDialog, the same object each time it opens.
        click(yearOrderRow(access).findViewById(R.id.refund_button));
        RefundChooseDialog dialog = access.refundDialog;
        assertTrue(dialog.isShowing());
        // The amount scales with the months chosen at about 4.1667 per month: 3 months gives
        // 12.50元 here, and 10 months gives 41.67元 in the next test.
        chooseMonths(dialog, 3);
        assertEquals("3个月", dialog.submitButton.getText().toString());
        assertEquals("12.50元", dialog.refundAmountText.getText().toString());
        dialog.remarkInput.setText("提前搬走");
        // With months and a reason filled in, monthPickerButton submits, shows the success toast,
        // closes the dialog and starts RefundSuccessActivity.
        assertEquals("提交成功", toastAfter(dialog.monthPickerButton));
        assertFalse(dialog.isShowing());
        Intent success = opened(pager, RefundSuccessActivity.class);
        RefundSuccessActivity done = Robolectric.buildActivity(RefundSuccessActivity.class, success).setup().get();
        click(done.doneButton);
        assertTrue(done.isFinishing());
        // After done, the row shows the under-review state and hides its refund button, so no
        // second application can start from it.
        assertTrue(texts(yearOrderRow(access)).contains("退款审核中"));
        assertEquals(View.GONE, yearOrderRow(access).findViewById(R.id.refund_button).getVisibility());

        // leaves the order refundable for the other tests
        api().updateRefundStatus(pending().get("id").getAsString(), new RefundCancelReq(5)).toBlocking().single();
    }

    @Test
    public void refundDialogNeedsMonthsAndAReasonAndStartsAfreshEachTime() {
        RefundAccessFragment access = (RefundAccessFragment) pager().adapter.fragmentMap.get("退费门禁");
        click(yearOrderRow(access).findViewById(R.id.refund_button));
        RefundChooseDialog dialog = access.refundDialog;
        // Submitting with no months chosen shows the choose-months toast. This check comes before
        // the reason check.
        assertEquals("请选择退款月数", toastAfter(dialog.monthPickerButton));
        chooseMonths(dialog, 10);
        // monthOptions holds one entry per refundable month, ten for this order.
        assertEquals(10, dialog.monthOptions.size());
        assertEquals("41.67元", dialog.refundAmountText.getText().toString());
        // With months chosen but no reason, the reason toast appears and the dialog stays open.
        assertEquals("请填写退款原因", toastAfter(dialog.monthPickerButton));
        assertTrue(dialog.isShowing());

        // refundButton closes the dialog without sending anything.
        click(dialog.refundButton);
        assertFalse(dialog.isShowing());
        click(yearOrderRow(access).findViewById(R.id.refund_button));
        assertTrue(dialog.isShowing());
        // Reopening clears the earlier choice: the month text is empty, the amount is 0元, and
        // submit asks for months again.
        assertEquals("", dialog.submitButton.getText().toString());
        assertEquals("0元", dialog.refundAmountText.getText().toString());
        assertEquals("请选择退款月数", toastAfter(dialog.monthPickerButton));
    }

    @Test
    public void cancelsAPendingRefundFromItsRecord() {
        // A pending refund for D3001 is created straight through the API, so the record list
        // starts with something to cancel.
        api().createRefundApply(new RefundApplyReq("D3001", 1, "出差", 10)).toBlocking().single();
        String sn = pending().get("refundOrderSn").getAsString();
        RefundPagerActivity pager = pager();
        RefundApplyListFragment records = (RefundApplyListFragment) pager.adapter.fragmentMap.get("退款记录");
        // A record with status 1 shows the awaiting-audit label.
        assertEquals("待审核", status(recordRow(records, sn)));

        click(recordRow(records, sn));
        RefundDetailActivity detail = next(pager, RefundDetailActivity.class);
        // A pending record's detail shows the review title and the progress steps.
        assertEquals("客服审核", detail.titleText.getText().toString());
        assertEquals(View.VISIBLE, detail.progressLayout.getVisibility());
        // cancelButton cancels on the server and finishes the detail. settle lets the record list
        // refresh before its status is read.
        assertEquals("提交成功", toastAfter(detail.cancelButton));
        assertTrue(detail.isFinishing());
        settle();
        assertEquals("已取消", status(recordRow(records, sn)));
    }

    @Test
    public void refusedAndRefundedRecordsShowTheirState() {
        RefundPagerActivity pager = pager();
        RefundApplyListFragment records = (RefundApplyListFragment) pager.adapter.fragmentMap.get("退款记录");
        // TK0001 is listed as refunded and TK0002 as refused.
        assertEquals("退款成功", status(recordRow(records, "TK0001")));
        assertEquals("退款失败", status(recordRow(records, "TK0002")));

        click(recordRow(records, "TK0002"));
        RefundDetailActivity refused = next(pager, RefundDetailActivity.class);
        assertEquals("退款失败", refused.titleText.getText().toString());
        assertEquals("退款失败", refused.endDateText.getText().toString());
        // Only the refused record shows detailLayout with its remark. Both finished records hide
        // the progress steps.
        assertEquals(View.VISIBLE, refused.detailLayout.getVisibility());
        assertEquals("已超过可退期限", refused.remarkText.getText().toString());
        assertEquals(View.GONE, refused.progressLayout.getVisibility());

        click(recordRow(records, "TK0001"));
        RefundDetailActivity refunded = next(pager, RefundDetailActivity.class);
        assertEquals("退款成功", refunded.titleText.getText().toString());
        assertEquals("退款成功", refunded.endDateText.getText().toString());
        assertEquals(View.GONE, refunded.detailLayout.getVisibility());
        assertEquals(View.GONE, refunded.progressLayout.getVisibility());
    }
}
