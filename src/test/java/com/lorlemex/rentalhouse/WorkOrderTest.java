/*
 * Exercises the repair-order screens as the tenant that setUp logs in. It covers choosing a
 * building on the list, opening an order's detail and adding an order with photos. It also covers
 * the checks that block an add and calling service once the phone permission is granted. The list
 * loads its buildings and orders asynchronously, so tests wait with waitFor on the list's own
 * fields. AddWorkActivity is started from the list with the chosen building, and pausing and
 * resuming the list brings the new order into view.
 */
package com.lorlemex.rentalhouse;

import static com.lorlemex.rentalhouse.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.lorlemex.rentalhouse.view.activity.AddWorkActivity;
import com.lorlemex.rentalhouse.view.activity.WorkDetailActivity;
import com.lorlemex.rentalhouse.view.activity.WorkListActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Repair orders: list by building, detail, add with photos, call service. */
@RunWith(RobolectricTestRunner.class)
public class WorkOrderTest {

    @Before
    public void setUp() {
        login("13800000002");
    }

    /**
     * The texts of one row; position counts laid-out children, so it reaches only rows that are
     * currently on screen.
     */
    private static List<String> row(WorkListActivity list, int position) {
        return texts(list.recyclerView.getChildAt(position));
    }

    @Test
    public void pickBuildingOpenAndAddARepair() throws Exception {
        ActivityController<WorkListActivity> controller = Robolectric.buildActivity(WorkListActivity.class).setup();
        WorkListActivity list = controller.get();
        // The building list has to arrive before the selector can offer it.
        waitFor(() -> list.buildList != null);
        click(list.buildSelector);
        // Confirming the dialog's preselected choice picks the first building, whose name becomes
        // the title.
        tap(dialog(), "确定");
        waitFor(() -> list.recyclerView.getChildCount() > 0);
        assertEquals("幸福公寓1栋", list.titleText.getText().toString());
        // A row starts with its status, then its title.
        assertEquals("[未处理, 门禁识别速度慢]", row(list, 0).subList(0, 2).toString());
        click(list.recyclerView.getChildAt(0));
        WorkDetailActivity detail = next(list, WorkDetailActivity.class);
        assertTrue(screenText(detail).contains("未处理  | 提交时间："));
        assertTrue(screenText(detail).contains("门禁识别速度慢"));

        click(list.addButton);
        AddWorkActivity add = next(list, AddWorkActivity.class);
        // The add screen is filled with the chosen building's name as the address.
        assertEquals("幸福公寓1栋", add.addressEdit.getText().toString());
        add.onImagesSelected(jpegs("w", 1));
        // The photo cell appears only once the picked image has been handled, hence the wait.
        waitFor(() -> add.photoList.getChildCount() == 1);
        add.problemEdit.setText("单元门关不上");
        click(add.submitButton);
        waitFor(add::isFinishing);
        // Success shows a custom toast, found by its text in the R.id.message view.
        assertTrue(ShadowToast.showedCustomToast("提交成功", R.id.message));

        // back on the list, the new order comes first
        controller.pause().resume();
        waitFor(() -> row(list, 0).contains("单元门关不上"));
        assertEquals("未处理", row(list, 0).get(0));
        click(list.recyclerView.getChildAt(0));
        WorkDetailActivity added = next(list, WorkDetailActivity.class);
        // The new order's detail shows the one photo it was sent with.
        assertEquals(1, added.photoContainer.getChildCount());
    }

    @Test
    public void addNeedsBuildingAddressTextAndAtMostNinePhotos() throws Exception {
        WorkListActivity list = Robolectric.buildActivity(WorkListActivity.class).setup().get();
        settle();
        // Without a chosen building the add button only shows a toast and starts nothing.
        click(list.addButton);
        assertEquals("请先选择楼宇", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(list));

        // The add screen takes the building id and name from the extras.
        AddWorkActivity add = Robolectric.buildActivity(AddWorkActivity.class,
                new Intent().putExtra("id", "B1001").putExtra("name", "幸福公寓1栋")).setup().get();
        // Blank text counts as empty: a single space fails the address check and two spaces fail
        // the description, each with its own toast.
        add.addressEdit.setText(" ");
        click(add.submitButton);
        assertEquals("请添加地址", ShadowToast.getTextOfLatestToast());
        add.addressEdit.setText("幸福公寓1栋102");
        add.problemEdit.setText("  ");
        click(add.submitButton);
        assertEquals("请添加描述", ShadowToast.getTextOfLatestToast());
        settle();
        assertFalse(add.isFinishing());

        // Ten images are picked but only nine are kept.
        add.onImagesSelected(jpegs("w", 10));
        // all ten uploads answered
        waitFor(() -> add.eventSubscriptions.stream().allMatch(upload -> upload.isUnsubscribed()));
        assertEquals(9, add.photoPaths.size());
        click(add.addButton);
        assertEquals("最多9张", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callServiceDialsOnceThePermissionIsGranted() {
        ActivityController<WorkListActivity> controller = Robolectric.buildActivity(WorkListActivity.class).setup();
        WorkListActivity list = controller.get();
        click(list.callButton);
        // Without the permission the call button asks for it, which Robolectric records as a
        // started REQUEST_PERMISSIONS intent.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted(list).getAction());
        // the permission prompt covers the screen; the answer arrives before it resumes
        controller.pause();
        // The grant is also recorded in the shadow application, so a permission check made by the
        // list after the answer passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The answer is delivered by hand with request code 2001 while the list is paused, as it
        // would be under the prompt.
        list.onRequestPermissionsResult(2001, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = nextStarted(list);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // ACTION_CALL dials the service number directly rather than opening the dialler.
        assertEquals("tel:4000000000", call.getDataString());
    }
}
