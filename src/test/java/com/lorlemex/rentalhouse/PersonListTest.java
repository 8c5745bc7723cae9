/*
 * Drives the residents list of a building: listing, room and status filters, search, paging,
 * adding, editing and deleting. Tests run as 13800000001 unless one switches user. open builds the
 * list with the building id, name and lease type that a building row passes. row calls laidOut
 * with 6000 on the RecyclerView before TestSupport.row searches by name, so rows below the first
 * screen can be found. names joins the loaded persons in list order. invite creates residents
 * directly through the API and must run before the list is opened for them to appear.
 */
package com.lorlemex.rentalhouse;

import static com.lorlemex.rentalhouse.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.callback.ArrearsCallback;

import com.lorlemex.rentalhouse.bean.req.CreateApplyReq;
import com.lorlemex.rentalhouse.bean.resp.PersonListItemResp;
import com.lorlemex.rentalhouse.view.activity.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Residents of a building, adding one, editing one, deleting one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonListTest {

    @Before
    public void setUp() {
        login("13800000001");
    }

    /** The residents screen as a building row opens it. */
    static PersonListActivity open(String buildingId, String name, int leaseType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonListActivity.class)
                .putExtra("buildId", buildingId).putExtra("buildName", name).putExtra("leaseType", leaseType);
        return show(PersonListActivity.class, intent);
    }

    /**
     * Returns null when no row shows the name, which the delete test relies on.
     */
    static View row(PersonListActivity screen, String name) {
        return TestSupport.row((RecyclerView) laidOut(screen.recyclerView, 6000), name);
    }

    static String names(PersonListActivity screen) {
        StringBuilder out = new StringBuilder();
        for (PersonListItemResp p : screen.persons) out.append(p.getName()).append(' ');
        return out.toString().trim();
    }

    /** Picks an option of the filter popup that the layout opens. */
    static void filter(PersonListActivity screen, View layout, String option) {
        // The filter layout opens screen.popupWindow. Its content is laid out before tap looks for
        // the option by text.
        clickAndSettle(layout);
        tap(laidOut(screen.popupWindow.getContentView(), 1920), option);
    }

    /** An invitation made through the server, as the invite screen makes it. */
    static void invite(String buildingId, String roomId, String phone, String name) {
        CreateApplyReq req = new CreateApplyReq();
        req.setBuildingId(buildingId);
        req.setRoomId(roomId);
        req.setCellphone(phone);
        req.setName(name);
        // Bind type 3 is set here, while the add dialog below yields 2 for family and 6 for a
        // daily tenant.
        req.setBindType(3);
        // toBlocking().single() waits for the server's answer, so the resident exists before the
        // caller opens a list.
        api().createInvitation(req).toBlocking().single();
    }

    @Test
    public void listsFiltersSearchesAndPages() {
        PersonListActivity screen = open("B1001", "幸福公寓1栋", 0);
        // endsWith leaves room for rows listed ahead of these four.
        assertTrue(names(screen).endsWith("王小明 陈未交 刘驳回 李租客"));
        // A row's texts in order are room, status, name, sex, role, masked phone, and the edit and
        // delete labels.
        assertEquals("[102, 未通过, 刘驳回, 女, 租客, 139****0007, 编辑, 删除]", texts(row(screen, "刘驳回")).toString());
        // The first room option, 默认 (default), clears the room filter.
        assertEquals("[默认, 101, 102, 201]", screen.roomNames.toString());

        // Filters combine. Room 102 leaves two residents, the rejected status then leaves one, and
        // both are reset to default before the search.
        filter(screen, screen.roomFilterLayout, "102");
        assertEquals("王小明 刘驳回", names(screen));
        filter(screen, screen.statusFilterLayout, "审核未通过");
        assertEquals("刘驳回", names(screen));
        filter(screen, screen.roomFilterLayout, "默认");
        filter(screen, screen.statusFilterLayout, "默认");
        search(screen.searchView, "刘");
        assertEquals("刘驳回", names(screen));

        clickAndSettle(row(screen, "刘驳回"));
        Intent detail = opened(screen, DetailActivity.class);
        assertEquals("A2004", ((PersonListItemResp) detail.getSerializableExtra("info")).getId());

        // As 13800000003, eleven invites for i = 10 to 20 make numbers 13730000010 to 13730000020,
        // one resident more than a page of ten.
        login("13800000003");
        for (int i = 10; i < 21; i++) invite("B1003", "R1003000000101", "137300000" + i, "住户" + i);
        PersonListActivity big = open("B1003", "阳光花园3栋", 0);
        assertEquals(10, big.persons.size());
        // Laid out before pulling, so the pull can reach the end of the list.
        laidOut(big.recyclerView, 6000);
        // A pull with a negative distance loads the next page: 11 after the first, still 11 after
        // the second. The positive pull reloads the first page of 10.
        pull(big.springView, -1500);
        assertEquals(11, big.persons.size());
        pull(big.springView, -1500);
        assertEquals(11, big.persons.size());
        pull(big.springView, 1500);
        assertEquals(10, big.persons.size());
    }

    @Test
    public void addingChecksArrearsAndOffersTheRolesOfTheBuilding() {
        PersonListActivity daily = open("B1002", "幸福公寓2栋（日租）", 1);
        clickAndSettle(daily.addButton);
        // A daily-rent building offers family and daily tenant, while the monthly one below offers
        // family and tenant.
        assertEquals("[请选择住户类型, 家人, 日租住户, 取消, 确定]", texts(dialog()).toString());
        tap(dialog(), "日租住户");
        tap(dialog(), "确定");
        Intent add = opened(daily, AddDalyRentalActivity.class);
        // Daily tenant is bind type 6, and a new entry carries applyId "0".
        assertEquals(6, ((PersonListItemResp) add.getSerializableExtra("info")).getBindType());
        assertEquals("0", add.getStringExtra("applyId"));

        PersonListActivity list = open("B1001", "幸福公寓1栋", 0);
        clickAndSettle(list.addButton);
        assertEquals("[请选择住户类型, 家人, 租客, 取消, 确定]", texts(dialog()).toString());
        tap(dialog(), "家人");
        tap(dialog(), "确定");
        Intent family = opened(list, SelectEditModeActivity.class);
        PersonListItemResp person = (PersonListItemResp) family.getSerializableExtra("info");
        // Family is bind type 2, created in this building by the logged-in user U1001.
        assertEquals("2 B1001 U1001", person.getBindType() + " " + person.getBuildingId() + " " + person.getCreatorId());

        // the server's answer when the daily-rent building's monthly fee is unpaid: the owner pays it
        new ArrearsCallback(daily, daily, false).onSuccess(false);
        assertEquals("[欠费提醒, ✕, 因欠费导致无法添加用户,请缴纳月租后重新使用, 取消, 立即缴费]", texts(dialog()).toString());
        // The callback was built on the daily list, so the arrears dialog shows there and its pay
        // button starts PayOrderActivity from it.
        tap(dialog(), "立即缴费");
        Intent pay = opened(daily, PayOrderActivity.class);
        // The pay screen receives the logged-in owner's id and phone, with the daily building and
        // lease type 1.
        assertEquals("U1001 13800000001 B1002 1", pay.getStringExtra("userId") + " " + pay.getStringExtra("cellphone") + " "
                + pay.getStringExtra("buildingId") + " " + pay.getIntExtra("leaseType", 0));
        PayOrderActivity dailyPay = Robolectric.buildActivity(PayOrderActivity.class, pay).setup().get();
        // Lease type 1 loads two goods, against three for lease type 0 in PayOrderTest.
        waitFor(() -> dailyPay.goodsItems.size() == 2);
        assertTrue(dailyPay.tenantView.getText().toString().startsWith("幸福公寓2栋（日租）"));
    }

    @Test
    public void editOpensTheResidentsEnrolment() {
        PersonListActivity list = open("B1001", "幸福公寓1栋", 0);
        clickAndSettle(row(list, "刘驳回").findViewById(R.id.edit_icon));
        EnrollmentActivity phone = next(list, EnrollmentActivity.class);
        // The phone is shown masked and cannot be edited, yet the code goes to the full number
        // 13900000007 behind the mask.
        assertEquals("139****0007", phone.phoneEdit.getText().toString());
        assertFalse(phone.phoneEdit.isEnabled());
        clickAndSettle(phone.getCodeView);
        String code = server.lastSmsCode("13900000007");
        assertNotNull(code);
        phone.codeEdit.setText(code);
        phone.agreementCheck.setChecked(true);
        // With the code and the agreement filled in, next opens the ID-card step for application
        // A2004.
        clickAndSettle(phone.nextView);
        EnrollmentIdCardActivity card = next(phone, EnrollmentIdCardActivity.class);
        assertEquals("A2004", card.person.getId());
        assertEquals("刘驳回", card.nameText.getText().toString());
        // a daily tenant's edit opens the daily-rent form: DailyRentTest
    }

    @Test
    public void deleteRunsOnConfirmOnly() {
        // A fresh resident is created for deletion, so the fixture rows the other tests check stay
        // untouched.
        invite("B1001", "R1001000000201", "13730000001", "待删除");
        PersonListActivity list = open("B1001", "幸福公寓1栋", 0);
        clickAndSettle(row(list, "待删除").findViewById(R.id.delete_icon));
        assertEquals("[提示, ✕, 删除该租户，是否继续？, 取消, 确定]", texts(dialog()).toString());
        tap(dialog(), "取消");
        // Reloading from the server shows that cancel sent no delete, rather than only checking
        // the list in memory.
        list.loadPersons(true);
        settle();
        assertNotNull(row(list, "待删除"));

        clickAndSettle(row(list, "待删除").findViewById(R.id.delete_icon));
        tap(dialog(), "确定");
        // Confirming deletes the resident and removes the row without a manual reload.
        assertNull(row(list, "待删除"));
        assertFalse(names(list).contains("待删除"));
    }
}
