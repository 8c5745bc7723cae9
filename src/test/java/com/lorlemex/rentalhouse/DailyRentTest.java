/*
 * Covers the daily-tenant form in both add and edit mode, and moving a daily tenant out. The form
 * is fed pictures instead of camera captures. An ID-card file is handed to the card camera's
 * result, and a face file plus a written crop output is handed to the face camera and crop
 * results. The tests then read what the form shows and what the server stores. The field checks
 * press the next button once per case and read back the toast it shows. setUp logs in, installs a
 * stub media provider and grants the camera permission before each test.
 */
package com.lorlemex.rentalhouse;

import static com.lorlemex.rentalhouse.TestSupport.*;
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
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlemex.rentalhouse.bean.resp.AddDDailyRendInfo;
import com.lorlemex.rentalhouse.bean.resp.PersonListItemResp;
import com.lorlemex.rentalhouse.view.activity.AddDalyRentalActivity;
import com.lorlemex.rentalhouse.view.activity.DailyRentRoomOutActiviity;
import com.lorlemex.rentalhouse.view.activity.FaceCameraActivity;
import com.lorlemex.rentalhouse.view.activity.IdCardCameraActivity;
import com.lorlemex.rentalhouse.view.activity.MainActivity;
import com.lorlemex.rentalhouse.view.activity.PersonListActivity;
import com.lorlemex.rentalhouse.view.dialog.CWarningDialog;

import java.io.File;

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

/** Add or edit a daily tenant, daily-rent move-out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DailyRentTest {

    /**
     * The media store: Robolectric's own refuses the "_data" path that this targetSdk-29 app inserts
     * to hand a picture to the crop screen.
     */
    public static class MediaStub extends ContentProvider {
        /**
         * Returning true marks the provider as created; it keeps no state.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        /**
         * Each insert returns the given URI with row id 1 appended; nothing is stored, which is
         * enough for the form to get a URI to pass to the crop screen.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, 1); }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        login("13800000001");
        // Registered under the "media" authority so the form's insert lands here instead of in
        // Robolectric's own provider.
        Robolectric.setupContentProvider(MediaStub.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    private static PersonListActivity dailyResidents() {
        return PersonListTest.open("B1002", "幸福公寓2栋（日租）", 1);
    }

    private static AddDalyRentalActivity newTenantForm() {
        PersonListActivity list = dailyResidents();
        // 6 is passed as the bind-page type; the form it starts is then taken from the list's next
        // started activity.
        PersonListActivity.openBindPage(list, 6);
        return next(list, AddDalyRentalActivity.class);
    }

    /** Takes a face photo with the face camera, crops it (the crop screen writes the picture) and returns. */
    private static void takeFace(AddDalyRentalActivity form, int size) throws Exception {
        click(form.findViewById(R.id.re_shot));
        click(form.photoDialog2.findViewById(R.id.camera_button));
        IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(FaceCameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        // The face picture is 3:4, 240×320 at size 240 or 100×133 at size 100 after integer
        // division.
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("filepath", jpeg("face.jpg", size, size * 4 / 3)));
        IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
        // The face camera's result leads on to a crop screen; its request code is checked before
        // its result is faked.
        assertEquals(3009, crop.requestCode);
        // The crop screen never runs, so its output is written to the form's capturePath before
        // the crop result is delivered, or the form would find no picture there.
        jpeg(new File(form.capturePath), size, size * 4 / 3);
        shadowOf(form).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
    }

    private static void fill(AddDalyRentalActivity form, String days, String idNumber, String name, String phone) {
        ((EditText) form.findViewById(R.id.length_of_stay)).setText(days);
        ((EditText) form.findViewById(R.id.id_card_number)).setText(idNumber);
        ((EditText) form.findViewById(R.id.name)).setText(name);
        // A null phone leaves whatever the field already holds, so later cases in one form need
        // not retype it.
        if (phone != null) {
            ((EditText) form.findViewById(R.id.cellphone_edt)).setText(phone);
        }
    }

    /** Presses 下一步 and returns the toast it brings. */
    private static String pressNext(AddDalyRentalActivity form) {
        // Cleared before the click so that toast() afterwards returns only what this press caused.
        ShadowToast.reset();
        click(form.findViewById(R.id.next));
        settle();
        return toast();
    }

    @Test
    public void addsDailyTenantFromScannedCardAndFace() throws Exception {
        AddDalyRentalActivity form = newTenantForm();
        assertEquals("新增日租客", ((TextView) form.findViewById(R.id.title)).getText().toString());

        click(form.findViewById(R.id.scan_id_card));
        IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(IdCardCameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("filepath", seedPhoto("seed-idcard-a2002-front.jpg")));
        // Card recognition is asynchronous; the name field filling in marks that the result has
        // arrived.
        waitFor(() -> form.nameEdit.getText().length() > 0);
        assertEquals("王小明", form.nameEdit.getText().toString());
        assertEquals("440106199505051213", form.idCardNumEdit.getText().toString());

        takeFace(form, 240);
        assertEquals("重新拍摄", form.photoButton.getText().toString());
        ((EditText) form.findViewById(R.id.length_of_stay)).setText("3");
        // 139 followed by the time mod 10^8, zero-padded to eight digits, gives an 11-digit number
        // that differs between runs: a remainder of 12345678 gives 13912345678.
        String phone = String.format("139%08d", System.currentTimeMillis() % 100000000);
        ((EditText) form.findViewById(R.id.cellphone_edt)).setText(phone);
        click(form.findViewById(R.id.next));
        waitFor(form::isFinishing);

        PersonListActivity list = dailyResidents();
        // The list masks the middle of the phone, keeping its last four digits; substring(7) of
        // 13912345678 is 5678, shown as 139****5678.
        assertTrue(screenText(list).contains("王小明 | 日租住户 | 139****" + phone.substring(7)));
    }

    @Test
    public void editingKeepsPhoneAndFaceAndUpdatesStay() {
        PersonListActivity list = dailyResidents();
        click(row(list.recyclerView, "周日租").findViewById(R.id.edit_icon));
        // The edit icon opens the form with the existing application's id and resident details as
        // extras.
        Intent edit = opened(list, AddDalyRentalActivity.class);
        assertEquals("A2005", edit.getStringExtra("applyId"));
        assertEquals("310101199001011011", ((PersonListItemResp) edit.getSerializableExtra("info")).getIdCardNum());
        AddDalyRentalActivity form = Robolectric.buildActivity(AddDalyRentalActivity.class, edit).setup().get();
        assertEquals("编辑日租客", form.titleView.getText().toString());
        // In edit mode the phone cannot be changed.
        assertFalse(form.cellphoneEdit.isEnabled());
        int stay = Integer.parseInt(form.lengthOfStayEdit.getText().toString());
        // The trailing comma stops a stay of 3 from matching a stored 30 or 31.
        assertTrue(apply().contains("\"lengthOfStay\":" + stay + ","));

        form.lengthOfStayEdit.setText(String.valueOf(stay + 1));
        click(form.findViewById(R.id.next));
        waitFor(form::isFinishing);
        assertTrue(apply().contains("\"lengthOfStay\":" + (stay + 1) + ","));
    }

    /** 周日租's application as the server keeps it. */
    private static String apply() {
        // The raw application JSON as stored, read blocking so the check sees the state after the
        // save.
        return api().getApply("A2005", false).toBlocking().single();
    }

    @Test
    public void unreadableCardAndTooSmallFaceAreRefused() throws Exception {
        AddDalyRentalActivity form = newTenantForm();
        click(form.findViewById(R.id.scan_id_card));
        IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        ShadowToast.reset();
        // A blank picture holds no card, so recognition must fail and leave the name empty.
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("filepath", jpeg("blank.jpg", 400, 250)));
        waitFor(() -> toast() != null);
        assertEquals("未识别到身份证信息，请重新上传清晰的身份证照片", toast());
        assertEquals("", form.nameEdit.getText().toString());

        takeFace(form, 100);
        fill(form, "2", "310101199001011011", "赵日租", "13900000024");
        // The 100-pixel-wide face is refused when pressing next, after every other field has
        // passed.
        assertTrue(pressNext(form).startsWith("人脸照片尺寸过小"));
        assertFalse(form.isFinishing());
    }

    @Test
    public void nextChecksStayDaysIdNumberAndName() throws Exception {
        AddDalyRentalActivity form = newTenantForm();
        // Stays of "", "0" and "101" are refused and "100" gets past the stay check, so the
        // accepted range runs from 1 to 100 days.
        fill(form, "", "310101199001011011", "赵日租", "13900000022");
        assertEquals("入住时间不正确，请重新填写入住时长", pressNext(form));
        fill(form, "0", "310101199001011011", "赵日租", null);
        assertEquals("入住时间不正确，请重新填写入住时长", pressNext(form));
        fill(form, "101", "310101199001011011", "赵日租", null);
        assertEquals("入住时间不能超过100天，请重新填写入住时长", pressNext(form));
        fill(form, "100", "", "赵日租", null);
        assertEquals("证件号码不能为空", pressNext(form));
        fill(form, "1", "310101199001011011", "", null);
        assertEquals("租客姓名不能为空", pressNext(form));
        fill(form, "100", "310101199001011011", "赵日租", null);
        // With every field valid, the missing face is the last check, and the form stays open.
        assertEquals("请录入人脸", pressNext(form));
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
        // Seeds a daily tenant through the API, blocking, so the user centre has someone to move
        // out.
        api().updateDailyRentApply(guest).toBlocking().single();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.menu_user));
        settle();
        click(main.userCenterFragment.dailyRentOutText);
        DailyRentRoomOutActiviity rooms = next(main, DailyRentRoomOutActiviity.class);
        // The first room row shows its building name and its usage state.
        assertEquals("[幸福公寓2栋（日租）, 使用中]", texts(rooms.recyclerView.getChildAt(0)).subList(0, 2).toString());

        click(rooms.recyclerView.getChildAt(0));
        PersonListActivity residents = next(rooms, PersonListActivity.class);
        click(row(residents.recyclerView, "钱搬离").findViewById(R.id.delete_icon));
        click(((CWarningDialog) ShadowDialog.getLatestDialog()).confirmButton);
        settle();
        // Only the moved-out tenant leaves the list; the other daily tenant stays.
        assertFalse(texts(residents.recyclerView).contains("钱搬离"));
        assertTrue(texts(residents.recyclerView).contains("周日租"));
    }
}
