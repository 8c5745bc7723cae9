/*
 * Checks BuildListActivity, opened after a login and a settle: rows for two buildings with a
 * pending-changes count, search and pull-to-refresh reloads, opening residents, choosing a door to
 * open, and the building invite QR. decode() reads the QR bitmap back with ZXing so its text can
 * be compared with AppConfig.webUrl plus the expected path and query.
 */
package com.lorlemex.rentalhouse;

import static com.lorlemex.rentalhouse.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorlemex.rentalhouse.view.activity.*;
import com.lorlemex.rentalhouse.view.activity.userinfo.PersonUnAuditListActivity;

import java.io.File;
import java.util.List;

import net.ellazo.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The building list: residents, doors, the invite QR and the pending-changes badge. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BuildListTest {

    private BuildListActivity screen;

    @Before
    public void setUp() {
        login("13800000001");
        screen = Robolectric.buildActivity(BuildListActivity.class).setup().get();
        settle();
    }

    private View row(int i) {
        return cell(screen.recyclerView, i);
    }

    private static String decode(Bitmap qr) throws Exception {
        // getPixels fills packed ARGB ints row by row, the layout that RGBLuminanceSource takes.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels);
        // HybridBinarizer turns luminance into black and white for QRCodeReader, which throws if
        // no code can be read.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void listsSearchesAndOpensResidentsAndPendingChanges() {
        List<String> first = texts(row(0));
        assertEquals("幸福公寓1栋", first.get(0));
        assertEquals("幸福公寓2栋（日租）", texts(row(1)).get(0));
        // The badge counts one pending change.
        assertEquals("1", screen.auditCountText.getText().toString());

        search(screen.searchView, "2栋");
        assertEquals(1, screen.buildings.size());
        clickAndSettle(screen.searchView.clearButton);
        assertEquals(2, screen.buildings.size());
        screen.buildings.clear();
        screen.auditCountText.setText("");
        pull(screen.springView, 1500);
        // The list and badge were cleared first, so "2 1" shows the pull reloaded both.
        assertEquals("2 1", screen.buildings.size() + " " + screen.auditCountText.getText());

        clickAndSettle(row(1));
        Intent residents = opened(screen, PersonListActivity.class);
        assertEquals("B1002", residents.getStringExtra("buildId"));
        assertEquals("幸福公寓2栋（日租）", residents.getStringExtra("buildName"));
        // The daily-rent building is passed on with leaseType 1.
        assertEquals(1, residents.getIntExtra("leaseType", 0));

        clickAndSettle(screen.auditBar);
        opened(screen, PersonUnAuditListActivity.class);
    }

    @Test
    public void opensOneDoorAtOnceAndAsksAmongSeveral() {
        clickAndSettle(row(0).findViewById(R.id.build_item_open_door));
        // Building 1 has three doors, so a chooser dialog lists them.
        assertEquals("[请选择要打开的门, 1栋正门, 1栋侧门, 1栋车库门, 取消, 确定]", texts(dialog()).toString());
        tap(dialog(), "1栋车库门");
        tap(dialog(), "确定");
        // The garage door's device is offline, so opening it fails with a toast.
        assertEquals("门禁设备离线，请稍后再试", toast());

        clickAndSettle(row(0).findViewById(R.id.build_item_open_door));
        tap(dialog(), "1栋侧门");
        tap(dialog(), "确定");
        assertEquals("开门成功", toast());

        // Toast history is reset so the next assertion cannot match the earlier success.
        ShadowToast.reset();
        clickAndSettle(row(1).findViewById(R.id.build_item_open_door));
        // Building 2 opens at once, with no chooser.
        assertEquals("开门成功", toast());

        screen.buildings.get(1).getDevices().clear();
        // With its device list emptied, the row reports that no door device was found.
        clickAndSettle(row(1).findViewById(R.id.build_item_open_door));
        assertEquals("没有找到门禁设备", toast());
    }

    @Test
    public void showsAndSavesTheBuildingQr() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The Pictures directory is created so the save has somewhere to write.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        clickAndSettle(row(0).findViewById(R.id.build_item_qr_code));
        assertTrue(screen.qrCodeDialog.isShowing());
        assertEquals("幸福公寓1栋", screen.qrCodeDialog.titleView.getText().toString());
        // Building 1's QR holds the invite-residents path with its building id and type 1.
        assertEquals(AppConfig.webUrl + "inviteResidents?buildingId=B1001&type=1", decode(screen.qrCodeDialog.qrBitmap));
        tap(dialog(), "保存图片");
        String toast = toast();
        assertTrue(toast, toast.startsWith("图片保存路径："));
        // The path after the toast prefix names a file that is not empty.
        assertTrue(new File(toast.substring("图片保存路径：".length())).length() > 0);
        assertFalse(screen.qrCodeDialog.isShowing());

        clickAndSettle(row(1).findViewById(R.id.build_item_qr_code));
        // The daily-rent building's QR holds a daily-tenant path with its building id and
        // creatorId U1001.
        assertEquals(AppConfig.webUrl + "newDailyTenants?buildingId=B1002&creatorId=U1001", decode(screen.qrCodeDialog.qrBitmap));
    }
}
