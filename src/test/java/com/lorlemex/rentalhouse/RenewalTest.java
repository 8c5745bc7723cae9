/*
 * Checks the renewal hub's tenant and daily-rent tabs, and the tenant order list, under
 * Robolectric for an owner login and a tenant login. Rows are located by the tenant's real name
 * through rowOf, because list order comes from server data. Clicks are checked through assertPay
 * against the PayOrderActivity intent they start. Each screen loads asynchronously through an Rx
 * subscription held in loadCallback or listCallback. Tests compare these references, and whether
 * they are unsubscribed, to tell when a new load has started and when it has finished.
 */
package com.lorlemex.rentalhouse;

import static com.lorlemex.rentalhouse.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import app.event.RefreshEvent;
import app.event.RxBus;

import com.lorlemex.rentalhouse.bean.resp.OrderUsersListItemResp;
import com.lorlemex.rentalhouse.view.activity.OrderBehalfListActivity;
import com.lorlemex.rentalhouse.view.activity.OrderUserListActivity;
import com.lorlemex.rentalhouse.view.activity.PayOrderActivity;
import com.lorlemex.rentalhouse.view.activity.RenterPayAndDailyRentalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import c.j.a.c.a.rental.DailyRentFragment;
import c.j.a.c.a.rental.OrderListFragment;

/** Renewal hub (tenant and daily-rent tabs) and the tenant order list. */
@RunWith(RobolectricTestRunner.class)
public class RenewalTest {

    /**
     * Returns the first index whose real name equals name, and fails the test when there is none.
     * The index is used as the row's position.
     */
    static int rowOf(java.util.List<? extends OrderUsersListItemResp> rows, String name) {
        for (int i = 0; i < rows.size(); i++) {
            if (name.equals(rows.get(i).getRealName())) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /**
     * Every payment intent is checked the same way: target class, user, building, an empty
     * cellphone and the lease type. The default of -9 makes a missing leaseType extra fail the
     * check.
     */
    static void assertPay(Intent intent, String userId, String buildingId, int leaseType) {
        assertEquals(PayOrderActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(userId, intent.getStringExtra("userId"));
        assertEquals("", intent.getStringExtra("cellphone"));
        assertEquals(buildingId, intent.getStringExtra("buildingId"));
        assertEquals(leaseType, intent.getIntExtra("leaseType", -9));
    }

    @Test
    public void ownerHubListsTenantAndDailyRenewalsAndOpensPayment() {
        // The owner account sees both tabs filled and the batch link.
        login("13800000001");
        RenterPayAndDailyRentalActivity hub = Robolectric.buildActivity(RenterPayAndDailyRentalActivity.class).setup().get();
        OrderListFragment tenants = (OrderListFragment) hub.pagerAdapter.fragments.get("租客续费");
        DailyRentFragment daily = (DailyRentFragment) hub.pagerAdapter.fragments.get("日租房续费");
        // Tenant rows and exactly one daily-rent row must be loaded before any assert runs.
        waitFor(() -> !tenants.dataList.isEmpty() && daily.dataList.size() == 1);
        settle();
        // The screen starts with the back arrow, the title, the batch link and the two tab titles,
        // in that order.
        assertTrue(screenText(hub).startsWith("‹ | 门禁续费 | 批量代缴 | 租客续费 | 日租房续费"));
        int li = rowOf(tenants.dataList, "李租客");
        String row = texts(tenants.recyclerView.getChildAt(li)).toString();
        // The validity periods vary, so they are matched only as digits, dots and tildes.
        assertTrue(row, row.matches("\\[人脸门禁使用费, 幸福公寓1栋101 李租客, 门禁使用有效期：[0-9.~]+, 租赁合同有效期：[0-9.~]+]"));
        row = texts(daily.recyclerView.getChildAt(0)).toString();
        assertTrue(row, row.matches("\\[幸福公寓2栋（日租）, 日租房状态, 使用中, 日租房有效期:[0-9.~]+]"));

        click(tenants.recyclerView.getChildAt(li));
        // A tenant row pays with lease type 0, and the daily-rent row with lease type 1.
        assertPay(nextStarted(hub), "U1002", "B1001", 0);
        click(daily.recyclerView.getChildAt(0));
        assertPay(nextStarted(hub), "U1001", "B1002", 1);

        // Searching for a name nobody has empties the list and shows emptyView. Clearing the
        // search restores the full count saved here.
        int all = tenants.dataList.size();
        search(tenants.searchView, "无此住户");
        waitFor(() -> tenants.dataList.isEmpty());
        assertEquals(View.VISIBLE, tenants.emptyView.getVisibility());
        click(tenants.searchView.clearButton);
        waitFor(() -> tenants.dataList.size() == all);
        assertEquals(View.GONE, tenants.emptyView.getVisibility());

        // a RefreshEvent on the bus (e.g. after an enrolment) reloads both tabs
        Object tenantLoad = tenants.loadCallback;
        // Each load replaces loadCallback. A changed reference after the event shows that both
        // tabs reloaded, and the daily one being unsubscribed shows its load finished.
        Object dailyLoad = daily.loadCallback;
        // The event is pushed straight into the bus's subject, as any publisher's event would be.
        RxBus.Holder.INSTANCE.subject.onNext(new RefreshEvent());
        waitFor(() -> tenants.loadCallback != tenantLoad && daily.loadCallback != dailyLoad
                && daily.loadCallback.isUnsubscribed());

        // For the owner, batchPayView opens the batch payment list.
        click(hub.batchPayView);
        opened(hub, OrderBehalfListActivity.class);
    }

    @Test
    public void tenantHubHasNoBatchLinkAndNoDailyRent() {
        login("13800000002");
        RenterPayAndDailyRentalActivity hub = Robolectric.buildActivity(RenterPayAndDailyRentalActivity.class).setup().get();
        OrderListFragment tenants = (OrderListFragment) hub.pagerAdapter.fragments.get("租客续费");
        DailyRentFragment daily = (DailyRentFragment) hub.pagerAdapter.fragments.get("日租房续费");
        // For the tenant the daily tab ends empty, with emptyView shown.
        waitFor(() -> !tenants.dataList.isEmpty() && daily.emptyView.getVisibility() == View.VISIBLE);
        // The batch link is hidden for the tenant.
        assertEquals(View.GONE, hub.batchPayView.getVisibility());
        // rowOf throws if the tenant's own row is missing, so this call is itself the check.
        rowOf(tenants.dataList, "李租客");
    }

    @Test
    public void orderListSearchesPagesAndOpensPayment() {
        login("13800000001");
        OrderUserListActivity list = Robolectric.buildActivity(OrderUserListActivity.class).setup().get();
        // The list is filled asynchronously, so it is read only after items is non-empty.
        waitFor(() -> !list.items.isEmpty());
        settle();
        int li = rowOf(list.items, "李租客");
        assertEquals("[人脸门禁使用费, 幸福公寓1栋101 李租客]",
                texts(list.recyclerView.getChildAt(li)).subList(0, 2).toString());

        // pull up at the end of the list: the next page is appended, nothing is added twice
        int firstPage = list.items.size();
        // listCallback is replaced on each load. A new reference that is also unsubscribed means
        // the next-page request has finished.
        Object first = list.listCallback;
        loadMore(list.springView, list.recyclerView);
        waitFor(() -> list.listCallback != first && list.listCallback.isUnsubscribed());
        settle();
        // Each userRoomId must appear once after the page is appended. A duplicate fails and
        // reports its id.
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (OrderUsersListItemResp item : list.items) {
            assertTrue(item.getUserRoomId(), ids.add(item.getUserRoomId()));
        }
        // Loading more never shrinks the list, and it may leave the size unchanged when nothing
        // more comes back.
        assertTrue(list.items.size() >= firstPage);
        // Scrolling back to the top lets the saved index li match a laid-out row again.
        list.recyclerView.scrollToPosition(0);
        settle();

        search(list.searchView, "李租客");
        // The search narrows the list to one row, and the search load must also finish.
        waitFor(() -> list.items.size() == 1 && list.listCallback.isUnsubscribed());
        click(list.searchView.clearButton);
        // Clearing the search reloads only the first page, so the size matches the count from
        // before load-more.
        waitFor(() -> list.items.size() == firstPage);
        settle();

        click(list.recyclerView.findViewHolderForAdapterPosition(li).itemView);
        // From this list the payment intent carries lease type -1.
        assertPay(nextStarted(list), "U1002", "B1001", -1);
        click(list.batchPayButton);
        opened(list, OrderBehalfListActivity.class);
    }
}
