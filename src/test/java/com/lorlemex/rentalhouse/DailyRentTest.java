package com.lorlemex.rentalhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlemex.rentalhouse.bean.resp.AddDDailyRendInfo;
import com.lorlemex.rentalhouse.view.activity.AddDalyRentalActivity;
import com.lorlemex.rentalhouse.view.activity.DailyRentRoomOutActiviity;
import com.lorlemex.rentalhouse.view.activity.FaceCameraActivity;
import com.lorlemex.rentalhouse.view.activity.IdCardCameraActivity;
import com.lorlemex.rentalhouse.view.activity.MainActivity;
import com.lorlemex.rentalhouse.view.activity.PersonListActivity;
import com.lorlemex.rentalhouse.view.dialog.CWarningDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import app.net.client.ServiceFactory;

import net.ellazo.ApiService;
import net.ellazo.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J28 add or edit a daily tenant, J29 daily-rent move-out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DailyRentTest {

    /**
     * The media store: Robolectric's own refuses the "_data" path that this targetSdk-29 app inserts
     * to hand a picture to the crop screen.
     */
    public static class MediaStub extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, 1); }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        TestSupport.useServer();
        TestSupport.login("13800000001");
        Robolectric.setupContentProvider(MediaStub.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    private static File file(String name) {
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
    }

    /** A plain JPEG picture of the given size. */
    private static String jpeg(String name, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.rgb(200, 170, 150));
        try (FileOutputStream out = new FileOutputStream(file(name))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file(name).getAbsolutePath();
    }

    /** A photo of 王小明's ID card as the stand-in server keeps it. */
    private static String cardPhoto() throws Exception {
        try (InputStream in = new URL(AppConfig.baseUrl + "/files/seed-idcard-a2002-front.jpg").openStream()) {
            Files.copy(in, file("card.jpg").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file("card.jpg").getAbsolutePath();
    }

    private static PersonListActivity dailyResidents() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonListActivity.class)
                .putExtra("buildId", "B1002").putExtra("buildName", "幸福公寓2栋（日租）").putExtra("leaseType", 1);
        PersonListActivity list = Robolectric.buildActivity(PersonListActivity.class, intent).setup().get();
        TestSupport.settle();
        return list;
    }

    private static AddDalyRentalActivity newTenantForm() {
        PersonListActivity list = dailyResidents();
        PersonListActivity.openBindPage(list, 6);
        return Robolectric.buildActivity(AddDalyRentalActivity.class, TestSupport.nextStarted(list)).setup().get();
    }

    /** Takes a face photo with the face camera, crops it (the crop screen writes the picture) and returns. */
    private static void takeFace(AddDalyRentalActivity form, int size) throws Exception {
        form.findViewById(R.id.re_shot).performClick();
        form.photoDialog2.findViewById(R.id.camera_button).performClick();
        IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(FaceCameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("filepath", jpeg("face.jpg", size, size * 4 / 3)));
        IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(3009, crop.requestCode);
        new File(form.capturePath).getParentFile().mkdirs();
        Files.copy(new File(jpeg("cropped.jpg", size, size * 4 / 3)).toPath(), new File(form.capturePath).toPath());
        shadowOf(form).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
    }

    private static void fill(AddDalyRentalActivity form, String days, String idNumber, String name, String phone) {
        ((EditText) form.findViewById(R.id.length_of_stay)).setText(days);
        ((EditText) form.findViewById(R.id.id_card_number)).setText(idNumber);
        ((EditText) form.findViewById(R.id.name)).setText(name);
        if (phone != null) {
            ((EditText) form.findViewById(R.id.cellphone_edt)).setText(phone);
        }
    }

    private static String next(AddDalyRentalActivity form) {
        ShadowToast.reset();
        form.findViewById(R.id.next).performClick();
        TestSupport.settle();
        return toast();
    }

    /** The latest toast's text, also for toasts with their own view (ToastUtils). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        String text = ShadowToast.getTextOfLatestToast();
        return text != null || toast == null ? text : String.join("", TestSupport.texts(toast.getView()));
    }

    @Test
    public void addsDailyTenantFromScannedCardAndFace() throws Exception {
        AddDalyRentalActivity form = newTenantForm();
        assertEquals("新增日租客", ((TextView) form.findViewById(R.id.title)).getText().toString());

        form.findViewById(R.id.scan_id_card).performClick();
        IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(IdCardCameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("filepath", cardPhoto()));
        TestSupport.waitFor(() -> form.nameEdit.getText().length() > 0);
        assertEquals("王小明", form.nameEdit.getText().toString());
        assertEquals("440106199505051213", form.idCardNumEdit.getText().toString());

        takeFace(form, 240);
        assertEquals("重新拍摄", form.photoButton.getText().toString());
        ((EditText) form.findViewById(R.id.length_of_stay)).setText("3");
        String phone = String.format("139%08d", System.currentTimeMillis() % 100000000);
        ((EditText) form.findViewById(R.id.cellphone_edt)).setText(phone);
        form.findViewById(R.id.next).performClick();
        TestSupport.waitFor(form::isFinishing);

        PersonListActivity list = dailyResidents();
        assertTrue(TestSupport.screenText(list).contains("王小明 | 139****" + phone.substring(7)));
    }

    @Test
    public void editingKeepsPhoneAndFaceAndUpdatesStay() {
        PersonListActivity list = dailyResidents();
        rowWith(list.recyclerView, "周日租").findViewById(R.id.edit_icon).performClick();
        TestSupport.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        AddDalyRentalActivity form = Robolectric.buildActivity(AddDalyRentalActivity.class, TestSupport.nextStarted(list)).setup().get();
        assertEquals("编辑日租客", form.titleView.getText().toString());
        assertFalse(form.cellphoneEdit.isEnabled());
        int stay = Integer.parseInt(form.lengthOfStayEdit.getText().toString());
        assertTrue(apply().contains("\"lengthOfStay\":" + stay + ","));

        form.lengthOfStayEdit.setText(String.valueOf(stay + 1));
        form.findViewById(R.id.next).performClick();
        TestSupport.waitFor(form::isFinishing);
        assertTrue(apply().contains("\"lengthOfStay\":" + (stay + 1) + ","));
    }

    /** 周日租's application as the server keeps it. */
    private static String apply() {
        return ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getApply("A2005", false).toBlocking().single();
    }

    @Test
    public void unreadableCardAndTooSmallFaceAreRefused() throws Exception {
        AddDalyRentalActivity form = newTenantForm();
        form.findViewById(R.id.scan_id_card).performClick();
        IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        ShadowToast.reset();
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("filepath", jpeg("blank.jpg", 400, 250)));
        TestSupport.waitFor(() -> toast() != null);
        assertEquals("未识别到身份证信息，请重新上传清晰的身份证照片", toast());
        assertEquals("", form.nameEdit.getText().toString());

        takeFace(form, 100);
        fill(form, "2", "310101199001011011", "赵日租", "13900000024");
        assertTrue(next(form).startsWith("人脸照片尺寸过小"));
        assertFalse(form.isFinishing());
    }

    @Test
    public void nextChecksStayDaysIdNumberAndName() throws Exception {
        AddDalyRentalActivity form = newTenantForm();
        fill(form, "", "310101199001011011", "赵日租", "13900000022");
        assertEquals("入住时间不正确，请重新填写入住时长", next(form));
        fill(form, "0", "310101199001011011", "赵日租", null);
        assertEquals("入住时间不正确，请重新填写入住时长", next(form));
        fill(form, "101", "310101199001011011", "赵日租", null);
        assertEquals("入住时间不能超过100天，请重新填写入住时长", next(form));
        fill(form, "100", "", "赵日租", null);
        assertEquals("证件号码不能为空", next(form));
        fill(form, "1", "310101199001011011", "", null);
        assertEquals("租客姓名不能为空", next(form));
        fill(form, "100", "310101199001011011", "赵日租", null);
        assertEquals("请录入人脸", next(form));
        assertFalse(form.isFinishing());
    }

    @Test
    public void movesOutADailyTenantFromTheUserCentre() {
        AddDDailyRendInfo guest = new AddDDailyRendInfo();
        guest.setIdCardType(1);
        guest.setIdCardNum("310101199202022022");
        guest.setName("钱搬离");
        guest.setCellphone("13900000023");
        guest.setBuildingId("B1002");
        guest.setLengthOfStay(2L);
        guest.setFaceUrl(AppConfig.baseUrl + "/files/seed-face-a2005.jpg");
        ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).updateDailyRentApply(guest).toBlocking().single();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menu_user).performClick();
        TestSupport.settle();
        main.userCenterFragment.dailyRentOutText.performClick();
        DailyRentRoomOutActiviity rooms = Robolectric.buildActivity(DailyRentRoomOutActiviity.class, TestSupport.nextStarted(main)).setup().get();
        TestSupport.settle();
        assertEquals("[幸福公寓2栋（日租）, 使用中]", TestSupport.texts(rooms.recyclerView.getChildAt(0)).subList(0, 2).toString());

        rooms.recyclerView.getChildAt(0).performClick();
        PersonListActivity residents = Robolectric.buildActivity(PersonListActivity.class, TestSupport.nextStarted(rooms)).setup().get();
        TestSupport.settle();
        rowWith(residents.recyclerView, "钱搬离").findViewById(R.id.delete_icon).performClick();
        ((CWarningDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        TestSupport.settle();
        assertFalse(TestSupport.texts(residents.recyclerView).contains("钱搬离"));
        assertTrue(TestSupport.texts(residents.recyclerView).contains("周日租"));
    }

    private static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestSupport.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + TestSupport.texts(list));
    }
}
