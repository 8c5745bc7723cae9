package com.lorlemex.rentalhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.feedback.DebouncedClickListener;

import com.lorlemex.rentalhouse.view.activity.AddWorkActivity;
import com.lorlemex.rentalhouse.view.activity.WorkDetailActivity;
import com.lorlemex.rentalhouse.view.activity.WorkListActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J37 repair orders: list by building, detail, add with photos, call service. */
@RunWith(RobolectricTestRunner.class)
public class WorkOrderTest {

    @Before
    public void setUp() {
        TestSupport.login("13800000002");
    }

    private static void click(View view) {
        // as if the listener's debounce interval had passed since its last click
        View.OnClickListener listener = shadowOf(view).getOnClickListener();
        if (listener instanceof DebouncedClickListener) {
            ((DebouncedClickListener) listener).lastClickTime = 0;
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A small real JPEG file, as the camera or the album would hand over. */
    private static String jpeg(String name) throws Exception {
        BufferedImage image = new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB);
        image.setRGB(10, 10, 0x0088ff);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(image, "jpg", file);
        return file.getAbsolutePath();
    }

    private static List<String> row(WorkListActivity list, int position) {
        return TestSupport.texts(list.recyclerView.getChildAt(position));
    }

    @Test
    public void pickBuildingOpenAndAddARepair() throws Exception {
        ActivityController<WorkListActivity> controller = Robolectric.buildActivity(WorkListActivity.class).setup();
        WorkListActivity list = controller.get();
        TestSupport.waitFor(() -> list.buildList != null);
        click(list.buildSelector);
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        TestSupport.waitFor(() -> list.recyclerView.getChildCount() > 0);
        assertEquals("幸福公寓1栋", list.titleText.getText().toString());
        assertEquals("[未处理, 门禁识别速度慢]", row(list, 0).subList(0, 2).toString());
        click(list.recyclerView.getChildAt(0));
        WorkDetailActivity detail = Robolectric.buildActivity(WorkDetailActivity.class, TestSupport.nextStarted(list)).setup().get();
        assertTrue(TestSupport.screenText(detail).contains("未处理  | 提交时间："));
        assertTrue(TestSupport.screenText(detail).contains("门禁识别速度慢"));

        click(list.addButton);
        AddWorkActivity add = Robolectric.buildActivity(AddWorkActivity.class, TestSupport.nextStarted(list)).setup().get();
        assertEquals("幸福公寓1栋", add.addressEdit.getText().toString());
        add.onImagesSelected(new ArrayList<>(Arrays.asList(jpeg("w1.jpg"))));
        TestSupport.waitFor(() -> add.photoList.getChildCount() == 1);
        add.problemEdit.setText("单元门关不上");
        click(add.submitButton);
        TestSupport.waitFor(add::isFinishing);
        assertTrue(ShadowToast.showedCustomToast("提交成功", R.id.message));

        // back on the list, the new order comes first
        controller.pause().resume();
        TestSupport.waitFor(() -> row(list, 0).contains("单元门关不上"));
        assertEquals("未处理", row(list, 0).get(0));
        click(list.recyclerView.getChildAt(0));
        WorkDetailActivity added = Robolectric.buildActivity(WorkDetailActivity.class, TestSupport.nextStarted(list)).setup().get();
        assertEquals(1, added.photoContainer.getChildCount());
    }

    @Test
    public void addNeedsBuildingAddressTextAndAtMostNinePhotos() throws Exception {
        WorkListActivity list = Robolectric.buildActivity(WorkListActivity.class).setup().get();
        TestSupport.settle();
        click(list.addButton);
        assertEquals("请先选择楼宇", ShadowToast.getTextOfLatestToast());
        assertNull(TestSupport.nextStarted(list));

        AddWorkActivity add = Robolectric.buildActivity(AddWorkActivity.class,
                new Intent().putExtra("id", "B1001").putExtra("name", "幸福公寓1栋")).setup().get();
        add.addressEdit.setText(" ");
        click(add.submitButton);
        assertEquals("请添加地址", ShadowToast.getTextOfLatestToast());
        add.addressEdit.setText("幸福公寓1栋102");
        add.problemEdit.setText("  ");
        click(add.submitButton);
        assertEquals("请添加描述", ShadowToast.getTextOfLatestToast());
        TestSupport.settle();
        assertFalse(add.isFinishing());

        ArrayList<String> ten = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            ten.add(jpeg("w" + i + ".jpg"));
        }
        add.onImagesSelected(ten);
        // all ten uploads answered
        TestSupport.waitFor(() -> add.eventSubscriptions.stream().allMatch(upload -> upload.isUnsubscribed()));
        assertEquals(9, add.photoPaths.size());
        click(add.addButton);
        assertEquals("最多9张", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callServiceDialsOnceThePermissionIsGranted() {
        ActivityController<WorkListActivity> controller = Robolectric.buildActivity(WorkListActivity.class).setup();
        WorkListActivity list = controller.get();
        click(list.callButton);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", TestSupport.nextStarted(list).getAction());
        // the permission prompt covers the screen; the answer arrives before it resumes
        controller.pause();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        list.onRequestPermissionsResult(2001, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = TestSupport.nextStarted(list);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }
}
